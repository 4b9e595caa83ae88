/*
 * Checks the settlement record screen reached from the merchant home, first by day and then by
 * month. The list's adapter sits inside a HeaderViewListAdapter, so records unwraps it. row reads
 * a row's date and amount from a fresh view.
 */
package com.ixrirel.boxpay.qpos.controllers.merchant;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrirel.boxpay.AppTestBase;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.views.adapter.SettleAdapter2;

import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class SettleRecordTest extends AppTestBase {

	/** The list's own adapter, inside the header and footer. */
	private static ListAdapter records(ListView list) {
		// Null until the first load sets an adapter.
		return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Row i: its date and amount. */
	private static String row(ListView list, int i) {
		View row = records(list).getView(i, null, list);
		return ((TextView) row.findViewById(R.id.date)).getText() + " " + ((TextView) row.findViewById(R.id.num)).getText();
	}

	@Test
	public void settlementsAreListedByDayAndByMonth() {
		click(tab(login(PHONE, PASSWORD), 2, BussinessActivity.class), R.id.btn_count);
		SettleRecordActivity settle = follow(SettleRecordActivity.class);
		ListView list = settle.findViewById(R.id.list);
		waitUntil("the days", 10000, () -> records(list) != null && records(list).getCount() == 3);
		// T+1: the seeded sales of 1, 2 and 40 days ago, less the 0.78% fee, a day later.
		LocalDate today = LocalDate.now();
		DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyy年MM月dd日");
		// 128.00 less 0.78% is 127.0016, shown as 127.00. 56.50 gives 56.06 and 300.00 gives
		// 297.66, each dated a day after its sale.
		assertEquals(today.format(day) + " 127.00元", row(list, 0));
		assertEquals(today.minusDays(1).format(day) + " 56.06元", row(list, 1));
		assertEquals(today.minusDays(39).format(day) + " 297.66元", row(list, 2));

		click(settle, R.id.btn_month);
		DateTimeFormatter month = DateTimeFormatter.ofPattern("yyyy年MM月");
		// On the first of a month, yesterday's 56.06 falls in the month before. This month then
		// holds only 127.00 and the list has a third row. Otherwise 127.00 + 56.06 = 183.06 over
		// two rows.
		boolean oneMonth = today.getDayOfMonth() > 1;
		// The month view is recognised by its adapter type, not by a count.
		waitUntil("the months", 10000, () -> records(list) instanceof SettleAdapter2);
		assertEquals(oneMonth ? 2 : 3, records(list).getCount());
		assertEquals(today.format(month) + (oneMonth ? " 183.06元" : " 127.00元"), row(list, 0));
		assertEquals(today.minusDays(39).format(month) + " 297.66元", row(list, records(list).getCount() - 1));
	}
}
