/*
 * Draws a circular progress indicator sized to the view's smaller side. It draws a grey ring track
 * with two thin border circles, a gradient arc clockwise from the top in proportion to
 * progress/max, and a filled disc in the middle. Each setter stores its value and invalidates, so
 * the next onDraw uses it. The paint and the oval are reused on every draw.
 */
package com.obrolio.hxd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条：中间的圆盘、外圈的轨道和按进度画出的渐变圆弧
 */
public class AbCircleProgressBar extends View {

	private int max = 100;
	private int progress = 0;
	// 默认颜色：绿色
	private int centralityColor = 0xFF41C331;
	private int pathBorderColor = 0xFF41C331;
	/**
	 * Passed to SweepGradient, which needs at least two colours.
	 */
	private int[] arcColors = new int[] { 0xFF41C331, 0xFF41C331, 0xFF41C331, 0xFF41C331 };
	private int pathColor = 0xFFE5E5E5;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public AbCircleProgressBar(Context context) {
		super(context);
	}

	public AbCircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public void setCentralityColor(int centralityColor) {
		this.centralityColor = centralityColor;
		invalidate();
	}

	public void setPathBorderColor(int pathBorderColor) {
		this.pathBorderColor = pathBorderColor;
		invalidate();
	}

	public void setArcColors(int[] arcColors) {
		this.arcColors = arcColors;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		if (size <= 0) {
			return;
		}
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// For a 120px view, the stroke is 10 and the radius 50. The track then spans 45 to 55 from
		// the centre, between the two border circles, and the disc has radius 40.
		float stroke = size / 12f;
		float radius = size / 2f - stroke;
		// 轨道
		paint.setShader(null);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(pathColor);
		canvas.drawCircle(cx, cy, radius, paint);
		// 轨道的边
		paint.setStrokeWidth(1);
		paint.setColor(pathBorderColor);
		canvas.drawCircle(cx, cy, radius + stroke / 2, paint);
		canvas.drawCircle(cx, cy, radius - stroke / 2, paint);
		// 进度圆弧
		if (max > 0 && progress > 0) {
			paint.setStrokeWidth(stroke);
			paint.setShader(new SweepGradient(cx, cy, arcColors, null));
			oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
			canvas.drawArc(oval, -90, 360f * Math.min(progress, max) / max, false, paint);
			// Cleared so the disc below is filled with its plain colour rather than the gradient.
			paint.setShader(null);
		}
		// 中间的圆盘
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(centralityColor);
		canvas.drawCircle(cx, cy, radius - stroke, paint);
	}
}
