/*
 * Keeps one shared instance. Its createBitmap picks a new four-character code from CHARS,
 * remembers it, and draws it on a 120 by 48 bitmap. getCode returns the code of the latest image,
 * so a check against user input must read it after the image the user saw was made.
 */
package com.belvodex.fortunetelling.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码：随机生成验证码并画成图片
 */
public class CodeUtil {
	private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
	private static final int LENGTH = 4, WIDTH = 120, HEIGHT = 48;
	private static CodeUtil instance;
	private final Random random = new Random();
	/**
	 * Null until the first createBitmap call.
	 */
	private String code;

	public static CodeUtil getInstance() {
		if (instance == null) {
			instance = new CodeUtil();
		}
		return instance;
	}

	/**
	 * 生成新的验证码及其图片
	 */
	public Bitmap createBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < LENGTH; i++) {
			// nextInt(CHARS.length()) yields 0 to length minus 1, so any character of CHARS can
			// appear, and repeats are allowed.
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		code = sb.toString();

		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(32);
		for (int i = 0; i < LENGTH; i++) {
			// Each channel stays below 150, which keeps every glyph dark against the white
			// background.
			paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
			// Glyphs start at x 10 and step 27 pixels, so the fourth starts at 91; the baseline
			// varies from 34 to 41 within the 48-pixel height.
			canvas.drawText(String.valueOf(code.charAt(i)), 10 + i * 27,
					34 + random.nextInt(8), paint);
		}
		// The three random lines reuse the paint, so they take the last character's colour.
		for (int i = 0; i < 3; i++) {
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
					random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	/**
	 * 最近一次生成的验证码
	 */
	public String getCode() {
		return code;
	}
}
