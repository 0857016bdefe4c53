// Stands in for the Umeng analytics SDK's MobclickAgent: events only go to the debug log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Usage statistics. Nothing is sent anywhere; each call is written to the debug log.
 */
public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	public static void onEvent(Context context, String eventId) {
		Log.d(TAG, "event " + eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.d(TAG, "event " + eventId + " " + label);
	}

	public static void onResume(Context context) {
		Log.d(TAG, "resume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "pause " + context.getClass().getName());
	}

	public static void openActivityDurationTrack(boolean open) {
		Log.d(TAG, "activity duration track " + open);
	}
}
