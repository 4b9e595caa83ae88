/*
 * Tests the transaction tab after sales made through pay(): the list grouped by day, the
 * calendar's marked day, the day list and the order detail. It also covers resending a receipt by
 * SMS, the map of where a sale was made, and a failing refresh of the day list. The day and detail
 * screens load from the server, so checks poll with waitUntil for up to fifteen seconds.
 * server.records gives what the server received and is used to find order ids and SMS contents.
 */
package com.ixrirel.boxpay.qpos.controllers.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.ixrirel.boxpay.AppTestBase;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.TabActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.consume.AddressMapActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class TransactionTest extends AppTestBase {

	@Test
	public void salesAreListedByDayMarkedOnTheCalendarAndShownInDetail() {
		// Each sale ends on a screen whose back button leads to the tab host again, which follow
		// picks up for the next step.
		click(pay(login(PHONE, PASSWORD), "12.50", DEBIT, "123456"), R.id.back);
		click(pay(follow(TabActivityKFB.class), "3", CREDIT, "888888"), R.id.back);
		ExpandableListView days = transactions(follow(TabActivityKFB.class));
		ExpandableListAdapter adapter = days.getExpandableListAdapter();
		// Group 0 is today, the newest day.
		View today = adapter.getGroupView(0, true, null, days);
		assertTrue(text(today.findViewById(R.id.date)).endsWith("(今天)"));
		assertEquals("2笔", text(today.findViewById(R.id.count)));
		assertEquals(2, adapter.getChildrenCount(0));
		// Children are newest first: the 3 sale, made second, is child 0 and is shown with two
		// decimals.
		assertEquals("3.00元", text(adapter.getChildView(0, 0, false, null, days).findViewById(R.id.amount)));
		assertEquals("12.50元", text(adapter.getChildView(0, 1, false, null, days).findViewById(R.id.amount)));

		// The calendar marks today; today's list shows both sales.
		click((Activity) days.getContext(), R.id.calendar);
		CalendarActivity calendar = follow(CalendarActivity.class);
		// A day with sales is drawn in white once the month's data arrives, so the test waits for
		// today's cell to turn white.
		waitUntil("the marked day", 15000, () -> todayCell(calendar).getCurrentTextColor() == Color.WHITE);
		todayCell(calendar).performClick();
		DayTransactionActivity day = follow(DayTransactionActivity.class);
		ListView orders = (ListView) day.findViewById(R.id.list);
		// 15.50 is the day's total: 12.50 plus 3.
		waitUntil("the day's list", 15000, () -> "15.50".equals(text(day.findViewById(R.id.amount))));
		assertEquals("共2笔", text(day.findViewById(R.id.count)));

		// The detail of the earlier sale shows it with its signature.
		orders.performItemClick(null, 2, 0);
		OrderInfoActivity detail = follow(OrderInfoActivity.class);
		List<Map<String, String>> sales = server.records("order");
		// The second-to-last recorded order is the 12.50 sale, whose id the detail must show.
		String id = sales.get(sales.size() - 2).get("orderId");
		waitUntil("the detail", 15000, () -> text(detail.findViewById(R.id.mer_id)).equals(id));
		assertEquals("12.50元", text(detail.findViewById(R.id.amount)));
		// The card number is masked to its first six and last four digits.
		assertEquals("622202******0123", text(detail.findViewById(R.id.card_no)));
		assertNotNull(((BitmapDrawable) ((ImageView) detail.findViewById(R.id.sign)).getDrawable()).getBitmap());
	}

	/**
	 * Finds today's cell in the calendar. Rows from index 1 on hold cells that each carry a
	 * Calendar tag, and a cell matches on month and day of month. Throws AssertionError when no
	 * cell matches.
	 */
	private static TextView todayCell(Activity calendar) {
		ViewGroup widget = (ViewGroup) ((ViewGroup) calendar.findViewById(R.id.layout_calendar)).getChildAt(0);
		Calendar now = Calendar.getInstance();
		for (int row = 1; row < widget.getChildCount(); row++) {
			ViewGroup line = (ViewGroup) widget.getChildAt(row);
			for (int col = 0; col < line.getChildCount(); col++) {
				Calendar c = (Calendar) line.getChildAt(col).getTag();
				if (c.get(Calendar.MONTH) == now.get(Calendar.MONTH) && c.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH)) {
					return (TextView) line.getChildAt(col);
				}
			}
		}
		throw new AssertionError("no cell for today");
	}

	@Test
	public void receiptIsSentAgainFromTheDetail() {
		OrderInfoActivity detail = newestOrder(transactions(login(PHONE, PASSWORD)));
		click(detail, R.id.send);
		// The send button shows a SendDialog; the test types a number into it and confirms.
		SendDialog dialog = (SendDialog) ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.et_phone)).setText("13912345678");
		dialog.findViewById(R.id.ok).performClick();
		// The dialog closing marks the server's answer, after which toast_20 reports success.
		waitUntil("the SMS", 10000, () -> !dialog.isShowing());
		assertEquals(detail.getString(R.string.toast_20), toast());
		Map<String, String> sms = server.records("sms").get(0);
		assertEquals("13912345678", sms.get("to"));
		// The SMS text must contain the order id shown on the detail.
		assertTrue(sms.get("text").contains(text(detail.findViewById(R.id.mer_id))));
	}

	@Test
	public void mapOpensWhereTheSaleWasMade() {
		// The location set before the sale is stored with it. The map centre is the same point in
		// microdegrees: 39.915 gives 39915000 and 116.404 gives 116404000.
		LocationClient.setLocation(new BDLocation(39.915, 116.404, "北京市东城区", BDLocation.TypeGpsLocation));
		click(pay(login(PHONE, PASSWORD), "12.50", DEBIT, "123456"), R.id.back);
		OrderInfoActivity detail = newestOrder(transactions(follow(TabActivityKFB.class)));
		click(detail, R.id.gps);
		MapView map = (MapView) follow(AddressMapActivity.class).findViewById(R.id.bmapsView);
		assertEquals(39915000, map.getController().getCenter().getLatitudeE6());
		assertEquals(116404000, map.getController().getCenter().getLongitudeE6());
		assertEquals(1, map.getOverlays().size());
	}

	@Test
	public void saleMadeWithoutALocationHasNoMap() {
		click(pay(login(PHONE, PASSWORD), "12.50", DEBIT, "123456"), R.id.back);
		OrderInfoActivity detail = newestOrder(transactions(follow(TabActivityKFB.class)));
		click(detail, R.id.gps);
		// With no location stored, the gps button shows toast_21 in an alert and opens no map.
		assertEquals(detail.getString(R.string.toast_21), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void dayListStopsItsSpinnerWhenTheReplyFails() {
		login(PHONE, PASSWORD);
		// Yesterday's date as yyyyMMdd, the form the Date extra takes; the server's total for that
		// day is 128.00.
		String yesterday = LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("yyyyMMdd"));
		DayTransactionActivity day = launch(DayTransactionActivity.class,
				new Intent(app(), DayTransactionActivity.class).putExtra("Date", yesterday));
		waitUntil("the day's list", 15000, () -> "128.00".equals(text(day.findViewById(R.id.amount))));
		// After the first load, the server drops its answer for 101006, so the refresh started
		// below gets no reply.
		server.loseAnswer("101006");
		ListView list = (ListView) day.findViewById(R.id.list);
		// Adapter row 0 is the pull header that holds the spinner.
		View spinner = list.getAdapter().getView(0, null, list).findViewById(R.id.xlistview_header_progressbar);
		long t = SystemClock.uptimeMillis();
		// Pulled down and let go.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 0, 0));
		// Moving from y 100 to 800 in 100-pixel steps pulls far enough that the release starts a
		// refresh, as the visible spinner shows.
		for (int y = 100; y <= 800; y += 100) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 800, 0));
		assertEquals(View.VISIBLE, spinner.getVisibility());
		waitUntil("the failure", 15000, () -> day.getString(R.string.toast_net_error).equals(toast()));
		// After the failure toast the spinner is no longer visible.
		assertNotEquals(View.VISIBLE, spinner.getVisibility());
	}
}
