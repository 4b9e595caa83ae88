/*
 * Stand-in for the Baidu push SDK's entry point, a push service that no registry serves. It binds to
 * no push server: the app's calls are taken and nothing is sent.
 */
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.List;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
	}

	public static void enableLbs(Context context) {
	}

	public static void setTags(Context context, List<String> tags) {
	}

	public static void setNotificationBuilder(Context context, int builderId, CustomPushNotificationBuilder builder) {
	}
}
