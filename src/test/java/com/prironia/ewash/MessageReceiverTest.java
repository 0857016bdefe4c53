/*
 * Checks the notification posted when an XGPush text message arrives, depending on whether the
 * app's own package is on top of the running tasks. topActivityOf fakes the task list through the
 * ActivityManager shadow. deliver passes the message to XGPushManager.deliverTextMessage, runs the
 * main looper and expects exactly one notification. A JSON message arriving while another package
 * is in front gives its title and content and an intent that opens LoadingActivity. A non-JSON
 * message in the foreground keeps the default title.
 */
package com.prironia.ewash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.prironia.ewash.activity.LoadingActivity;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/** Puts an activity of the given package on top of the running tasks. */
	private void topActivityOf(String packageName) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// Only the package varies between tests; the class part of the component is built from it.
		task.topActivity = new ComponentName(packageName, packageName + ".Main");
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Collections.singletonList(task));
	}

	private Notification deliver(String content) {
		XGPushManager.deliverTextMessage(context, content);
		// Runs whatever the delivery posted to the main looper before the notifications are read.
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification is expected; more would mean the message was shown more than
		// once.
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		return shadowOf(nm).getAllNotifications().get(0);
	}

	@Test
	public void textMessageInBackgroundShowsNotificationThatOpensLoadingActivity() throws Exception {
		// A launcher on top puts the app in the background.
		topActivityOf("com.android.launcher");

		Notification notification = deliver("{\"title\":\"订单完成\",\"content\":\"您的车已洗好\"}");

		assertEquals("订单完成", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("您的车已洗好", notification.extras.getString(Notification.EXTRA_TEXT));
		// Sends the PendingIntent so the activity it starts can be read from the application's
		// shadow.
		notification.contentIntent.send();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoadingActivity.class.getName(), started.getComponent().getClassName());
		// Exact equality, so any further flag on the intent fails this check.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
	}

	@Test
	public void textMessageInForegroundKeepsDefaultTextAndOpensNoScreenOfTheApp() {
		topActivityOf(context.getPackageName());

		// Not JSON, so no title or text can be taken from the message.
		Notification notification = deliver("not json");

		assertEquals("e洗车", notification.extras.getString(Notification.EXTRA_TITLE));
		// Read from the PendingIntent without sending it; only the target class name is checked.
		Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals("com.app.nothing", intent.getComponent().getClassName());
	}
}
