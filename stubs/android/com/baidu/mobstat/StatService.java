/*
 * Stand-in for the Baidu mobile statistics SDK, an analytics service that no registry serves and
 * that is not rebuilt: it takes the app's settings and sends nothing.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	public static void setAppKey(String appKey) {
	}

	public static void setAppChannel(Context context, String channel, boolean saveChannel) {
	}

	public static void setOn(Context context, int exceptionType) {
	}

	public static void setLogSenderDelayed(int seconds) {
	}

	public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int period, boolean onlyWifi) {
	}

	public static void setDebugOn(boolean debug) {
	}
}
