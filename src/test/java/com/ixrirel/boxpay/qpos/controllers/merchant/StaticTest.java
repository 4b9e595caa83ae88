/*
 * Checks the statistics screen and its day and month breakdowns after two debit sales today,
 * alongside the sales the server is seeded with. sales works out the expected amount and count for
 * any date prefix from the same five sales. The checks therefore hold on any date, across month
 * and year ends.
 */
package com.ixrirel.boxpay.qpos.controllers.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrirel.boxpay.AppTestBase;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.TabActivityKFB;

import org.junit.Test;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public class StaticTest extends AppTestBase {

	/**
	 * Amount and count of the sales in the days whose yyyyMMdd starts with the prefix: the seeded
	 * ones (1, 2 and 40 days ago) and the test's two of today.
	 */
	private static String[] sales(String prefix) {
		// Parallel arrays: amounts[i] was paid daysAgo[i] days before today.
		int[] daysAgo = { 0, 0, 1, 2, 40 };
		String[] amounts = { "12.50", "30.00", "128.00", "56.50", "300.00" };
		BigDecimal sum = new BigDecimal("0.00");
		int count = 0;
		for (int i = 0; i < daysAgo.length; i++) {
			// The prefix is a month yyyyMM or a year yyyy. On a 15th, the month prefix takes
			// today's 12.50 and 30.00 and the 128.00 and 56.50 of the two days before, 227.00 over
			// 4 sales.
			if (LocalDate.now().minusDays(daysAgo[i]).format(DateTimeFormatter.BASIC_ISO_DATE).startsWith(prefix)) {
				sum = sum.add(new BigDecimal(amounts[i]));
				count++;
			}
		}
		// toPlainString keeps the two decimals of the 0.00 start, as the screens show them.
		return new String[] { sum.toPlainString(), String.valueOf(count) };
	}

	/** The amount on row i of the screen's list. */
	private static String row(Activity screen, int i) {
		ListView list = screen.findViewById(R.id.list);
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.count)).getText().toString();
	}

	@Test
	public void statisticsCountTodaysSalesWithTheEarlierOnes() {
		TabActivityKFB tabs = login(PHONE, PASSWORD);
		click(pay(tabs, "12.50", DEBIT, "123456"), R.id.back);
		click(pay(follow(TabActivityKFB.class), "30", DEBIT, "123456"), R.id.back);
		// A phone whose language writes decimals with a comma still gets the total.
		Locale shown = Locale.getDefault();
		// A locale with a decimal comma is set only while the statistics load, and finally puts
		// the old one back.
		Locale.setDefault(Locale.GERMANY);
		StaticActivity stats;
		try {
			click(tab(follow(TabActivityKFB.class), 2, BussinessActivity.class), R.id.btn_account);
			stats = follow(StaticActivity.class);
			// 527.00 is all five sales: 12.50 + 30.00 + 128.00 + 56.50 + 300.00.
			waitUntil("the total", 10000, () -> text(stats, R.id.receive_money).equals("527.00"));
		} finally {
			Locale.setDefault(shown);
		}
		assertEquals("北京市", text(stats, R.id.address));
		assertTrue(text(stats, R.id.address_tip).contains("100%"));
		// The one seeded sale of a day ago, 128.00.
		assertEquals("128.00", text(stats, R.id.day_trade));
		assertEquals("1", text(stats, R.id.day_count));
		String[] lastMonth = sales(LocalDate.now().minusMonths(1).format(DateTimeFormatter.ofPattern("yyyyMM")));
		assertEquals(lastMonth[0], text(stats, R.id.month_trade));
		assertEquals(lastMonth[1], text(stats, R.id.month_count));

		String month = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMM"));
		click(stats, R.id.layout_day);
		DayStaticActivity days = follow(DayStaticActivity.class);
		waitUntil("this month", 10000, () -> !text(days, R.id.total_count).isEmpty());
		assertEquals(sales(month)[0] + "元", text(days, R.id.total_fee));
		assertEquals(sales(month)[1], text(days, R.id.total_count));
		// One row per day of the month from the 1st, so today's row holds 12.50 + 30.00.
		assertEquals("42.50元", row(days, LocalDate.now().getDayOfMonth() - 1));

		click(stats, R.id.layout_month);
		MonthStaticActivity months = follow(MonthStaticActivity.class);
		waitUntil("this year", 10000, () -> !text(months, R.id.total_count).isEmpty());
		assertEquals(sales(month.substring(0, 4))[0] + "元", text(months, R.id.total_fee));
		assertEquals(sales(month.substring(0, 4))[1], text(months, R.id.total_count));
		// One row per month from January, and this month's row matches the month total.
		assertEquals(sales(month)[0] + "元", row(months, LocalDate.now().getMonthValue() - 1));
	}
}
