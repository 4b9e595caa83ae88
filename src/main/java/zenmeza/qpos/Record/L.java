/*
 * Logs at error level under a fixed tag; the flag is volatile so a switch made on any thread is
 * seen, and a null message logs as "null".
 */
package zenmeza.qpos.Record;

import android.util.Log;

/**
 * SDK 调试日志，isOpenLog(true) 后才输出
 */
public final class L {

	private static final String TAG = "QPOS";
	private static volatile boolean open = false;

	public static void isOpenLog(boolean on) {
		open = on;
	}

	public static void e(String msg) {
		if (open) {
			Log.e(TAG, String.valueOf(msg));
		}
	}
}
