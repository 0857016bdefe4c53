// Stands in for the Tencent XG push SDK's XGPushConfig.
package com.tencent.android.tpush;

import android.content.Context;

/**
 * Push settings.
 */
public class XGPushConfig {

	static boolean debug;

	/** Turns the push stand-in's debug log on or off. */
	public static void enableDebug(Context context, boolean enable) {
		debug = enable;
	}
}
