/*
 * Writes error and info logs under one fixed tag. String.valueOf turns a null message into "null".
 */
package com.ixrirel.boxpay.model.base.pub.utility;

import android.util.Log;

/**
 * <p>
 * <b>类说明：<b>日志输出
 * <p>
 */
public class LogOut {

	private static final String TAG = "boxpay";

	public static void E(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void I(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
