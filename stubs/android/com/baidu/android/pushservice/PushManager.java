/*
 * Stand-in for the Baidu push SDK's entry point, a push service that no registry serves. It binds to
 * no push server: the app that starts work is kept, and what a run sends (send) is delivered to it as
 * the push service would, a broadcast to the app (action MESSAGE, extras title, description, url), and
 * shown as a status-bar notification built with the app's builder; tapping it broadcasts CLICK, same extras.
 */
package com.baidu.android.pushservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class PushManager {
	public static final String MESSAGE = "com.baidu.android.pushservice.MESSAGE";
	public static final String CLICK = "com.baidu.android.pushservice.action.notification.CLICK";
	private static Context app;
	private static CustomPushNotificationBuilder builder;
	private static int notified;

	public static void startWork(Context context, int loginType, String apiKey) {
		app = context.getApplicationContext();
	}

	public static void enableLbs(Context context) {
	}

	public static void setTags(Context context, List<String> tags) {
	}

	public static void setNotificationBuilder(Context context, int builderId, CustomPushNotificationBuilder builder) {
		PushManager.builder = builder;
	}

	/** A message pushed to the app that started work; url may be null (a plain message). */
	public static void send(String title, String description, String url) {
		if (app != null) {
			Intent message = new Intent(MESSAGE).setPackage(app.getPackageName()).putExtra("title", title)
					.putExtra("description", description).putExtra("url", url);
			app.sendBroadcast(message);
			Notification n = builder.build(app, title, description);
			n.contentIntent = PendingIntent.getBroadcast(app, ++notified, new Intent(message).setAction(CLICK), 0);
			((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notified, n);
		}
	}
}
