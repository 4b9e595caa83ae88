/*
 * Drives mobile top-ups through the recharge screen. A number is typed or picked from the Contacts
 * provider, and choose() waits for its carrier and for every pending request before selecting a
 * product. payByCard() swipes the debit card and checks the state screen, and records() opens each
 * row of the record list and checks its detail. pending() reads the app's request queue by
 * reflection so that a test never picks products from a stale answer.
 */
package com.ixrirel.boxpay.qpos.controllers.addvalue;

import static com.ixrirel.boxpay.qpos.controllers.addvalue.CardRemainTest.services;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.ixrirel.boxpay.AppTestBase;
import com.ixrirel.boxpay.model.base.spec.communication.ManagerCommunicateService;
import com.ixrirel.boxpay.model.base.spec.beans.merchant.MobileProduct;
import com.ixrirel.boxpay.model.base.spec.beans.merchant.MobileRecharge;
import com.ixrirel.boxpay.model.base.spec.beans.merchant.RechargeSql;
import com.ixrirel.boxpay.model.engine.busi.mertchant.MerchantEngine;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.views.adapter.AutoTextAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RechargeTest extends AppTestBase {
	/**
	 * This is the merchant id under which the saved numbers are stored and then read back in
	 * aSavedNumberIsDeletedAlone.
	 */
	private static final String MER_ID = "888000000000001";

	/** The phone's address book: one contact, 李四, with one mobile number. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The columns are those the app reads for a picked contact. _id and contact_id are
			// both 7, the id the test appends to the contact URI.
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "display_name", "data1", "contact_id" });
			// With no selection arguments every query gets the row. A query for any other number
			// gets an empty cursor.
			if (args == null || args[0].equals("+8613512345678")) {
				c.addRow(new Object[] { 7, "李四", "+8613512345678", 7 });
			}
			return c;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** Waits for the number's carrier and area, then for the products, and chooses the one of this face value. */
	private static void choose(RechargeActivity recharge, String area, String face) {
		waitUntil("the carrier", 10000, () -> area.equals(text(recharge, R.id.tv_address)));
		// The number is looked up more than once as the field formats it: the last answer's products stay.
		waitUntil("every answer", 15000, () -> pending() == 0);
		// Once no request is pending, this idle runs the last answer's posted work so the spinner
		// holds that answer's products.
		shadowOf(Looper.getMainLooper()).idle();
		Spinner products = (Spinner) recharge.findViewById(R.id.sp_charge);
		// Every product whose price matches is selected in turn, so the last match wins. With no
		// match, or an empty adapter, the selection stays as it was.
		for (int i = 0; i < products.getAdapter().getCount(); i++) {
			if (((MobileProduct) products.getAdapter().getItem(i)).getPrice().equals(face)) {
				products.setSelection(i);
			}
		}
	}

	/** The app's requests that have no answer yet. */
	private static int pending() {
		try {
			Field manager = ManagerCommunicateService.class.getDeclaredField("mManager");
			Field list = ManagerCommunicateService.class.getDeclaredField("mClientList");
			manager.setAccessible(true);
			list.setAccessible(true);
			// The queue's list is an instance field of the singleton, so the manager must exist.
			// It does once the app has sent a request after startServer cleared it.
			return ((List<?>) list.get(manager.get(null))).size();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static RechargeActivity recharge() {
		click(services(), R.id.btn_recharge);
		return follow(RechargeActivity.class);
	}

	/** Pays the top-up by card on the audio reader; returns the state screen. */
	static RechargeStateActivity payByCard(Activity from, int button, int outcome) {
		click(from, button);
		// The PIN is the debit card's correct one, so the outcome depends only on the server's
		// answer.
		CardRemainTest.swipe(follow(RechargeSwipCardActivity.class), "123456");
		RechargeStateActivity state = follow(RechargeStateActivity.class);
		// The text on the state screen is compared with the expected outcome string, such as
		// success or failure.
		assertEquals(state.getString(outcome), text(state, R.id.tv_point));
		return state;
	}

	/** The records' rows of the first (this) month; each one's detail screen. */
	static List<RechargeDetailActivity> records(RechargeRecordActivity records, int count) {
		// The records' rows sit under groups by month, and group 0 is the current month.
		ExpandableListView list = (ExpandableListView) records.findViewById(R.id.deal_list);
		waitUntil("the records", 10000, () -> list.getExpandableListAdapter().getGroupCount() > 0);
		ExpandableListAdapter rows = list.getExpandableListAdapter();
		// The row count is checked before any row is opened, so an extra or missing record fails
		// here.
		assertEquals(count, rows.getChildrenCount(0));
		List<RechargeDetailActivity> details = new ArrayList<RechargeDetailActivity>();
		for (int i = 0; i < count; i++) {
			// The child's packed position (group 0, row i) is turned into the list's flat
			// position, which performItemClick expects.
			list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, i)), 0);
			RechargeDetailActivity detail = follow(RechargeDetailActivity.class);
			waitUntil("the detail", 10000, () -> !text(detail, R.id.tv_no).isEmpty());
			// Each detail must carry the id of the row it was opened from, matched in list order.
			assertEquals(((MobileRecharge) rows.getChild(0, i)).getId(), text(detail, R.id.tv_no));
			assertEquals(detail.getString(R.string.recharge_record_success), text(detail, R.id.tv_state));
			details.add(detail);
		}
		return details;
	}

	@Test
	public void fiftyOnATypedNumberAndThirtyOnAContactAreInTheRecords() {
		RechargeActivity recharge = recharge();
		// The field starts with the merchant's own number, so it is cleared first.
		click(recharge, R.id.btn_delete);
		// The field groups digits 3, 4 and the rest with spaces, so 13912345 becomes 139 1234 5.
		type(recharge, R.id.et_phone, "13912345"); // eight digits pasted at once
		assertEquals("139 1234 5", text(recharge, R.id.et_phone));
		click(recharge, R.id.btn_delete);
		type(recharge, R.id.et_phone, "13912345678");
		assertEquals("139 1234 5678", text(recharge, R.id.et_phone));
		choose(recharge, "广东移动", "50.00");
		RechargeStateActivity state = payByCard(recharge, R.id.btn_go, R.string.recharge_state_success);
		assertEquals("13912345678", text(state, R.id.tv_phone));
		assertEquals("50.00元", text(state, R.id.tv_money));

		click(state, R.id.btn_ok);
		click(follow(ValueAddServiceActivity.class), R.id.btn_recharge);
		recharge = follow(RechargeActivity.class);
		// The provider is registered only now, before the contact button, so the pick that follows
		// reads the one contact.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		click(recharge, R.id.btn_phone);
		Intent pick = nextStarted(1000);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The pick is answered with contact 7's URI, as the phone's contact picker would return
		// it.
		shadowOf(recharge).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));
		// The contact's +8613512345678 appears without its +86 prefix and grouped like a typed
		// number.
		assertEquals("135 1234 5678", text(recharge, R.id.et_phone));
		assertEquals("李四", text(recharge, R.id.tv_name));
		choose(recharge, "上海移动", "30.00");
		state = payByCard(recharge, R.id.btn_go, R.string.recharge_state_success);
		assertEquals("13512345678", text(state, R.id.tv_phone));
		// If the card started at 10000.00, the two top-ups took 79.60 in all. The 29.85 charged
		// for the thirty then leaves 49.75 for the fifty.
		assertEquals("9920.40", server.records("card").get(0).get("balance"));

		click(state, R.id.btn_ok);
		click(follow(ValueAddServiceActivity.class), R.id.btn_record);
		List<RechargeDetailActivity> details = records(follow(RechargeRecordActivity.class), 2);
		// The newest top-up is listed first, so index 0 is the thirty paid second.
		assertEquals("13512345678", text(details.get(0), R.id.tv_phone));
		assertEquals("￥30.00", text(details.get(0), R.id.tv_money));
		assertEquals("29.85元", text(details.get(0), R.id.tv_value));
		assertEquals("13912345678", text(details.get(1), R.id.tv_phone));
		assertEquals("￥50.00", text(details.get(1), R.id.tv_money));
	}

	@Test
	public void aSavedNumberIsDeletedAlone() {
		// These are the formatted forms, as the field shows them.
		List<String> saved = new ArrayList<String>(Arrays.asList("139 1234 5678", "135 1234 5678", "186 1234 5678"));
		for (String phone : saved) {
			MerchantEngine.getInstance().addPhone(app(), new RechargeSql(1, MER_ID, phone, ""));
		}
		AutoCompleteTextView phone = (AutoCompleteTextView) recharge().findViewById(R.id.et_phone);
		AutoTextAdapter numbers = (AutoTextAdapter) phone.getAdapter();
		boolean[] shown = { false };
		// An empty constraint lists every saved number, and the callback marks the moment the
		// filter has published.
		numbers.getFilter().filter("", count -> shown[0] = true);
		waitUntil("the saved numbers", 5000, () -> shown[0]);
		// Whichever number the adapter shows first is the one deleted, so it is dropped from the
		// expected list.
		saved.remove(numbers.getItem(0));
		numbers.getView(0, null, null).findViewById(R.id.delete).performClick();
		List<String> left = new ArrayList<String>();
		for (RechargeSql sql : MerchantEngine.getInstance().getPhoneList(app(), MER_ID)) {
			left.add(sql.getPhone());
		}
		// Both lists are sorted, so the check holds whatever order the stored numbers come back
		// in.
		left.sort(null);
		saved.sort(null);
		assertEquals(saved, left);
	}

	@Test
	public void aNumberWithoutProductsIsNotPaidWithThePreviousNumbersProduct() {
		RechargeActivity recharge = recharge();
		// The merchant's own number is filled in and its products are shown.
		waitUntil("the products", 10000, () -> "北京移动".equals(text(recharge, R.id.tv_address)));
		click(recharge, R.id.btn_delete);
		type(recharge, R.id.et_phone, "17012345678");
		// An empty face value matches no product, so choose() only waits for the carrier and the
		// answers here.
		choose(recharge, "北京虚拟运营商", "");
		assertEquals(0, ((Spinner) recharge.findViewById(R.id.sp_charge)).getAdapter().getCount());
		click(recharge, R.id.btn_go);
		// With no product for the new number, paying must start no screen. This holds even though
		// the previous number had products.
		assertNull(shadowOf(app()).getNextStartedActivity());
	}
}
