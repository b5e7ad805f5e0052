/*
 * Clips the image to a circle and strokes a ring around it, both sized from the view's current
 * width and height on every draw; setBorderColor changes only the ring's paint and redraws.
 */
package com.obrolio.hxd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView shown as a circle with a coloured ring around it (avatars). */
public class CircleImageView extends ImageView {

	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path clip = new Path();

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// STROKE makes drawCircle outline the ring instead of filling over the image.
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(Color.WHITE);
	}

	public void setBorderColor(int color) {
		borderPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		float radius = Math.min(cx, cy);
		// The ring is a fifteenth of the radius. A 90 x 120 view gives radius 45 and border 3, so
		// the image is clipped to radius 42 and a 3 px stroke centred on 43.5 covers 42 to 45.
		float border = radius / 15f;
		clip.reset();
		clip.addCircle(cx, cy, radius - border, Path.Direction.CW);
		// Save and restore keep the clip on the image only, so the ring drawn next is not cut off.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
		borderPaint.setStrokeWidth(border);
		canvas.drawCircle(cx, cy, radius - border / 2, borderPaint);
	}
}
