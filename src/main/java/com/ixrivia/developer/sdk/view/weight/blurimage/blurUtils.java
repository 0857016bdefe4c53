package com.ixrivia.developer.sdk.view.weight.blurimage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * 毛玻璃背景
 *
 * Draws the part of bgView that lies under view, shrunk by scaleFactor and blurred with radius,
 * and sets it as view's background.
 */
public class blurUtils {

	private static final float DEFAULT_SCALE_FACTOR = 4;
	private static final float DEFAULT_RADIUS = 40;

	public static void applyBlur(Activity activity, View bgView, View view) {
		applyBlur(activity, bgView, view, DEFAULT_SCALE_FACTOR, DEFAULT_RADIUS);
	}

	public static void applyBlur(Activity activity, View bgView, View view, float scaleFactor, float radius) {
		// Nothing to draw before both views are laid out.
		if (bgView.getWidth() <= 0 || bgView.getHeight() <= 0 || view.getWidth() <= 0 || view.getHeight() <= 0) {
			return;
		}
		Bitmap background = Bitmap.createBitmap(bgView.getWidth(), bgView.getHeight(), Bitmap.Config.ARGB_8888);
		bgView.draw(new Canvas(background));

		int[] bgLocation = new int[2];
		int[] viewLocation = new int[2];
		bgView.getLocationInWindow(bgLocation);
		view.getLocationInWindow(viewLocation);

		int width = Math.max(1, (int) (view.getWidth() / scaleFactor));
		int height = Math.max(1, (int) (view.getHeight() / scaleFactor));
		Bitmap overlay = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		canvas.scale(1 / scaleFactor, 1 / scaleFactor);
		canvas.translate(bgLocation[0] - viewLocation[0], bgLocation[1] - viewLocation[1]);
		canvas.drawBitmap(background, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
		background.recycle();

		boxBlur(overlay, (int) radius);
		// a dark tint over the blur keeps light text on it readable
		canvas.drawColor(0x99000000);
		view.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), overlay));
	}

	/** Blurs the bitmap in place: a box blur across the rows, then down the columns. */
	private static void boxBlur(Bitmap bitmap, int radius) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if (radius < 1) {
			return;
		}
		int[] pixels = new int[w * h];
		int[] temp = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		blurLines(pixels, temp, w, h, 1, w, radius);
		blurLines(temp, pixels, h, w, w, 1, radius);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
	}

	/**
	 * Averages each pixel with its neighbours within radius along the lines of src (length
	 * pixels, step apart; lines start lineStep apart), clamping at the ends.
	 */
	private static void blurLines(int[] src, int[] dst, int length, int lines, int step, int lineStep, int radius) {
		int window = radius * 2 + 1;
		for (int line = 0; line < lines; line++) {
			int start = line * lineStep;
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -radius; i <= radius; i++) {
				int p = src[start + clamp(i, length) * step];
				a += p >>> 24;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int i = 0; i < length; i++) {
				dst[start + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
				int out = src[start + clamp(i - radius, length) * step];
				int in = src[start + clamp(i + radius + 1, length) * step];
				a += (in >>> 24) - (out >>> 24);
				r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
				g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
				b += (in & 0xff) - (out & 0xff);
			}
		}
	}

	private static int clamp(int i, int length) {
		return i < 0 ? 0 : (i >= length ? length - 1 : i);
	}
}
