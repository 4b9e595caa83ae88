/*
 * Null-safe string checks, plus builders of Spannable labels that pair a number with a day or
 * month unit taken from resources. The number and the unit get separate absolute text sizes, and
 * year-month labels also get separate colors.
 */
package com.ixrirel.boxpay.model.base.pub.utility;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.ixrirel.boxpay.qpos.R;

/**
 * <p>
 * <b>类说明：<b>字符串工具类
 * <p>
 */
public class StringUtil {

	/**
	 * 是否为空
	 * @return null 或 "" 时为true
	 */
	public static boolean isNull(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * 比较（区分大小写），任一方为null时不抛异常
	 */
	public static boolean isEqual(String a, String b) {
		// When a is null, the result is true only if b is also null, so two nulls count as equal.
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * 比较（不区分大小写）
	 */
	public static boolean isEqualCase(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	/**
	 * 日："01"+日，数字与单位字体大小不同
	 */
	public static Spannable getDay(Context context, String day, int numSize, int unitSize) {
		return sizeSpan(day, ResourcesUtil.getString(context, R.string.day), numSize, unitSize);
	}

	/**
	 * 月："01"+月，数字与单位字体大小不同
	 */
	public static Spannable getMonth(Context context, String month, int numSize, int unitSize) {
		return sizeSpan(month, ResourcesUtil.getString(context, R.string.month), numSize, unitSize);
	}

	/**
	 * 月按钮：月份+月，同一字体大小与颜色
	 */
	public static Spannable getMonth(Context context, int month, int size, int color) {
		// The int month is written without padding, so 3 gives "3" followed by the month unit.
		Spannable mSpan = new SpannableString(month + ResourcesUtil.getString(context, R.string.month));
		mSpan.setSpan(new AbsoluteSizeSpan(size), 0, mSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mSpan.setSpan(new ForegroundColorSpan(color), 0, mSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return mSpan;
	}

	/**
	 * 月按钮（带年）：年（已含单位）+月份+月
	 */
	public static Spannable getYearMonth(Context context, String year, int month, int yearSize,
			int monthSize, int yearColor, int monthColor) {
		String sMonth = month + ResourcesUtil.getString(context, R.string.month);
		Spannable mSpan = new SpannableString(year + sMonth);
		// lYear splits the text. For example, a 5-character year, month 12 and a one-character
		// unit make 8 characters: spans 0..5 go to the year and 5..8 to the month.
		int lYear = year.length();
		int lAll = mSpan.length();
		// The one-argument AbsoluteSizeSpan constructor is used, so sizes are in pixels.
		mSpan.setSpan(new AbsoluteSizeSpan(yearSize), 0, lYear, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mSpan.setSpan(new ForegroundColorSpan(yearColor), 0, lYear, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mSpan.setSpan(new AbsoluteSizeSpan(monthSize), lYear, lAll, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mSpan.setSpan(new ForegroundColorSpan(monthColor), lYear, lAll, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return mSpan;
	}

	/**
	 * Shared by both String-based day and month builders. num gets numSize up to its length and
	 * the unit gets the rest; for example, "01" plus a one-character unit gives spans 0..2 and
	 * 2..3.
	 */
	private static Spannable sizeSpan(String num, String unit, int numSize, int unitSize) {
		Spannable mSpan = new SpannableString(num + unit);
		int lNum = num.length();
		mSpan.setSpan(new AbsoluteSizeSpan(numSize), 0, lNum, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mSpan.setSpan(new AbsoluteSizeSpan(unitSize), lNum, mSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return mSpan;
	}
}
