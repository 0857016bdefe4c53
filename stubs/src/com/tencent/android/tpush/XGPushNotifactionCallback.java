// Stands in for the Tencent XG push SDK's XGPushNotifactionCallback.
package com.tencent.android.tpush;

/**
 * Gets each notification before it is shown; it shows it with doNotify().
 */
public interface XGPushNotifactionCallback {

	void handleNotify(XGNotifaction notifaction);
}
