package com.prironia.ewash.view.userCenter.utils;

import android.content.Context;
import android.os.SystemClock;

/**
 * Small helpers of the user center screens.
 */
public class Utils {

	/** Default lock window of quickTapLock(), in milliseconds. */
	private static final int DEFAULT_TAP_INTERVAL = 400;

	/** Time of the last tap that passed the lock; -1 before the first one. */
	private static long lastTapTime = -1;

	public static boolean quickTapLock() {
		return quickTapLock(DEFAULT_TAP_INTERVAL);
	}

	/**
	 * Returns true (locked) when this tap comes less than interval ms after the last tap that
	 * passed. A locked tap does not move the window.
	 */
	public static boolean quickTapLock(int interval) {
		long now = SystemClock.elapsedRealtime();
		if (lastTapTime >= 0 && now - lastTapTime < interval) {
			return true;
		}
		lastTapTime = now;
		return false;
	}

	/**
	 * Height of the display in pixels.
	 */
	public static float getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
