// Stands in for the Tencent XG push SDK's XGPushBaseReceiver.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The app's push receiver: turns the broadcasts of XGPushManager into the callbacks below.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

	/**
	 * This stub dispatches only text messages and register results, so the unregister, tag, click
	 * and show callbacks never fire here, unlike the XG SDK.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (XGPushManager.ACTION_PUSH_MESSAGE.equals(action)) {
			onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("content")));
		} else if (XGPushManager.ACTION_FEEDBACK.equals(action)
				&& "register".equals(intent.getStringExtra("operation"))) {
			onRegisterResult(context, intent.getIntExtra("errorCode", 0),
					new XGPushRegisterResult(intent.getStringExtra("token")));
		}
	}

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}
