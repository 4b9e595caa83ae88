/*
 * Hides the soft keyboard for the window identified by a token. The two variants differ only in
 * the flag passed to InputMethodManager.
 */
package com.ixrirel.boxpay.model.base.pub.utility;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

/**
 * <p>
 * <b>类说明：<b>软键盘
 * <p>
 */
public class KeyboardUtil {

	public static void hideKeyboard(Context context, IBinder token) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(token, 0);
	}

	/**
	 * 隐藏非强制打开的软键盘
	 */
	public static void hideKeyboardFocus(Context context, IBinder token) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves a keyboard visible if it was shown with SHOW_FORCED.
		imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
