/*
 * Two push helpers: one reads the bind flag from default SharedPreferences, the other reads a
 * string from the application's manifest meta-data.
 */
package com.ixrirel.boxpay.model.base.pub.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * <p>
 * <b>类说明：<b>推送辅助
 * <p>
 */
public class Utils {

	/**
	 * 是否已绑定推送（绑定成功后默认SharedPreferences中 push_bind 为true）
	 */
	public static boolean hasBind(Context context) {
		// This returns false until something stores push_bind as true, and the key must match
		// exactly.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("push_bind", false);
	}

	/**
	 * 读取manifest中application的meta-data
	 * @return 没有时为null
	 */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			// ai.metaData is null when the application declares no meta-data. A missing key also
			// yields null.
			return metaData == null ? null : metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
