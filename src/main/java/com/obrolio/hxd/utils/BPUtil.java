/*
 * Draws image captchas. createBitmap() picks four characters from CHARS and stores them in code.
 * It paints them on a 120×48 light-grey bitmap in random dark colours with small vertical jitter,
 * then draws three random lines across. One shared instance holds the random source and the latest
 * code, so each new bitmap replaces the code used for checking.
 */
package com.obrolio.hxd.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * The image captcha: each createBitmap() draws a new random code, kept in code for the check.
 */
public class BPUtil {

	private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
	private static final int WIDTH = 120, HEIGHT = 48, LENGTH = 4;

	private static BPUtil bpUtil;

	/** Text of the last drawn captcha. */
	public String code;

	private final Random random = new Random();

	public static synchronized BPUtil getInstance() {
		if (bpUtil == null) {
			bpUtil = new BPUtil();
		}
		return bpUtil;
	}

	public Bitmap createBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < LENGTH; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		code = sb.toString();

		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(0xee, 0xee, 0xee));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(HEIGHT * 0.6f);
		paint.setFakeBoldText(true);
		for (int i = 0; i < LENGTH; i++) {
			paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
			// The x positions are 10 + i*100/4, that is 10, 35, 60 and 85. The baseline is 33.6
			// shifted by −4 to +3 px. Colour channels stay below 150, so the text is darker than
			// the 0xee background.
			canvas.drawText(String.valueOf(code.charAt(i)), 10 + i * (WIDTH - 20) / LENGTH,
					HEIGHT * 0.7f + random.nextInt(8) - 4, paint);
		}
		// Noise lines use channels up to 199, so they stay visible against the background.
		for (int i = 0; i < 3; i++) {
			paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH),
					random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}
}
