/*
 * Stand-in for the Baidu push SDK's entry point, a push service that no registry serves. It binds to
 * no push server: the app that starts work is kept, and what a run sends (send) is delivered to it as
 * the push service would, a broadcast to the app (action MESSAGE, extras title, description, url).
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.List;

public class PushManager {
	public static final String MESSAGE = "com.baidu.android.pushservice.MESSAGE";
	private static Context app;

	public static void startWork(Context context, int loginType, String apiKey) {
		app = context.getApplicationContext();
	}

	public static void enableLbs(Context context) {
	}

	public static void setTags(Context context, List<String> tags) {
	}

	public static void setNotificationBuilder(Context context, int builderId, CustomPushNotificationBuilder builder) {
	}

	/** A message pushed to the app that started work; url may be null (a plain message). */
	public static void send(String title, String description, String url) {
		if (app != null) {
			app.sendBroadcast(new Intent(MESSAGE).setPackage(app.getPackageName()).putExtra("title", title)
					.putExtra("description", description).putExtra("url", url));
		}
	}
}
