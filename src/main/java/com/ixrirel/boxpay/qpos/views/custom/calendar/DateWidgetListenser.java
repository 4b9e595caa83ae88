package com.ixrirel.boxpay.qpos.views.custom.calendar;

import java.util.Calendar;

/**
 * 日历插件回调
 */
public interface DateWidgetListenser {

	/**
	 * 显示的月份改变
	 * @param date 月份标题
	 */
	public void UpdateMonth(String date);

	/**
	 * 点击某一天
	 * @param c 该格的日期（可能属于上月或下月）
	 * @param hasRecord 该天是否有交易记录
	 */
	public void OnItemClick(Calendar c, boolean hasRecord);
}
