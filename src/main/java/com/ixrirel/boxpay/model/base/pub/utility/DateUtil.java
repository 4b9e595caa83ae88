/*
 * Formats and parses date strings with SimpleDateFormat, building a new formatter for each call.
 * The parse helpers turn failures into null, an empty string or -1 instead of throwing.
 */
package com.ixrirel.boxpay.model.base.pub.utility;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>
 * <b>类说明：<b>日期工具类（SimpleDateFormat格式，本地时区）
 * <p>
 */
public class DateUtil {

	/**
	 * 当前时间
	 */
	public static String GetNowDate(String pattern) {
		return DateToString(new Date(), pattern);
	}

	public static String DateToString(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * @return 解析失败时为null
	 */
	public static Date StringToDate(String date, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(date);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 格式转换，解析失败时返回""
	 */
	public static String StringToFormat(String date, String fromPattern, String toPattern) {
		Date mDate = StringToDate(date, fromPattern);
		if (mDate == null) {
			return "";
		}
		return DateToString(mDate, toPattern);
	}

	/**
	 * 日期比较
	 * @return 0 同一日期，1 a较晚，-1 a较早或无法解析
	 */
	public static int compare_dateY(String a, String b, String pattern) {
		Date dA = StringToDate(a, pattern);
		Date dB = StringToDate(b, pattern);
		if (dA == null || dB == null) {
			return -1;
		}
		// signum folds compareTo into -1, 0 or 1. compareTo uses the full instant, so with a
		// pattern that includes time, two moments on the same day still differ.
		return Integer.signum(dA.compareTo(dB));
	}
}
