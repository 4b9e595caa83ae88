/*
 * Reads strings and colors from the Context's resources. An unknown id throws
 * Resources.NotFoundException.
 */
package com.ixrirel.boxpay.model.base.pub.utility;

import android.content.Context;

/**
 * <p>
 * <b>类说明：<b>资源读取工具类
 * <p>
 */
public class ResourcesUtil {

	public static String getString(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	public static int getColor(Context context, int resId) {
		return context.getResources().getColor(resId);
	}
}
