// Stands in for the Tencent XG push SDK's XGNotifaction.
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * A notification message, ready to be shown.
 */
public class XGNotifaction {

	private Context context;
	private int id;
	private Notification notification;

	XGNotifaction(Context context, int id, Notification notification) {
		this.context = context;
		this.id = id;
		this.notification = notification;
	}

	/** Shows the notification in the status bar. */
	public void doNotify() {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(id, notification);
	}
}
