// Stands in for the Tencent XG push SDK's XGPushManager: registration and delivery stay on this device.
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

/**
 * Registers the device for push and delivers messages to the app's XGPushBaseReceiver, which the
 * manifest declares for the actions below. Without a push server, messages come in through
 * deliverTextMessage and deliverNotification (the stand-in's input).
 */
public class XGPushManager {

	private static final String TAG = "XGPushManager";
	static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
	static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

	private static XGPushNotifactionCallback notifactionCallback;
	private static int notifyId;

	/**
	 * Registers this device. The token is made once per install and kept; the answer goes to
	 * the callback and, as a register result, to the app's receiver.
	 */
	public static void registerPush(Context context, final XGIOperateCallback callback) {
		final Context appContext = context.getApplicationContext();
		SharedPreferences sp = appContext.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
		String saved = sp.getString("token", null);
		if (saved == null) {
			saved = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("token", saved).commit();
		}
		final String token = saved;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (XGPushConfig.debug) {
					Log.d(TAG, "registered, token " + token);
				}
				callback.onSuccess(token, 0);
				Intent intent = new Intent(ACTION_FEEDBACK);
				intent.setPackage(appContext.getPackageName());
				intent.putExtra("operation", "register");
				intent.putExtra("errorCode", 0);
				intent.putExtra("token", token);
				appContext.sendBroadcast(intent);
			}
		});
	}

	public static void setNotifactionCallback(XGPushNotifactionCallback callback) {
		notifactionCallback = callback;
	}

	/** Stand-in input: delivers a text message to the app's receiver (onTextMessage). */
	public static void deliverTextMessage(Context context, String content) {
		Intent intent = new Intent(ACTION_PUSH_MESSAGE);
		intent.setPackage(context.getPackageName());
		intent.putExtra("content", content);
		context.sendBroadcast(intent);
	}

	/**
	 * Stand-in input: a notification message. It opens the app's launcher screen when tapped, and
	 * goes through the notification callback when the app set one.
	 */
	@SuppressWarnings("deprecation")
	public static void deliverNotification(Context context, String title, String content) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(title)
				.setContentText(content)
				.setAutoCancel(true);
		if (launch != null) {
			builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
		}
		XGNotifaction notifaction = new XGNotifaction(context, ++notifyId, builder.build());
		if (notifactionCallback != null) {
			notifactionCallback.handleNotify(notifaction);
		} else {
			notifaction.doNotify();
		}
	}
}
