package com.ixrirel.boxpay.qpos.controllers.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ixrirel.boxpay.AppTestBase;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.TabActivityKFB;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Tests the operator list on the merchant home: adding an operator, its detail and rename, its
 * permission toggle, and what an operator's own session may open. Helpers open the list and wait
 * for a row count, and build row views straight from the adapter. After each closed screen the
 * opener is handed its result, and the test then waits for the reloaded values. The test server's
 * operator records show what was stored.
 */
public class OperatorTest extends AppTestBase {

	private static OperatorActivity operators(TabActivityKFB tabs) {
		click(tab(tabs, 2, BussinessActivity.class), R.id.btn_operator);
		// Two rows: the one existing operator and the add row.
		return rows(follow(OperatorActivity.class), 2);
	}

	/** Waits until the list holds this many rows (the operators and the add row). */
	private static OperatorActivity rows(OperatorActivity screen, int count) {
		ListView list = screen.findViewById(R.id.list);
		// The adapter is null until the first load, hence the null check before the count.
		waitUntil("the operators", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return screen;
	}

	/** Row i as the list shows it. */
	private static View row(OperatorActivity screen, int i) {
		ListView list = screen.findViewById(R.id.list);
		// A fresh view with nothing to recycle, so it shows the adapter's data as it is now.
		return list.getAdapter().getView(i, null, list);
	}

	/** Hands a closed screen's result to the screen that opened it. */
	private static void back(Activity opener, Activity closed) {
		// Robolectric does not deliver a finished screen's result by itself. This calls the
		// opener's result handling with the closed screen's code and data.
		shadowOf(opener).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
	}

	private static Map<String, String> operator(String no) {
		for (Map<String, String> o : server.records("operator")) {
			if (o.get("operatorNo").equals(no)) {
				return o;
			}
		}
		// null when no record has that number.
		return null;
	}

	/** Opens the add row, types an operator and taps add. */
	private static AddOperatorActivity add(OperatorActivity list, String phone) {
		// The add row comes last, after the operators.
		row(list, ((ListView) list.findViewById(R.id.list)).getAdapter().getCount() - 1).performClick();
		AddOperatorActivity add = follow(AddOperatorActivity.class);
		type(add, R.id.name, "李四");
		type(add, R.id.phone, phone);
		type(add, R.id.pwd, "abc123");
		click(add, R.id.add);
		return add;
	}

	/** Adds 李四 and waits for the list to show it. */
	private static void added(OperatorActivity list) {
		AddOperatorActivity add = add(list, "13912345678");
		// The add screen finishes once the server has taken the operator. Only then is its result
		// passed and the list reloaded to three rows.
		waitUntil("the operator added", 10000, add::isFinishing);
		back(list, add);
		rows(list, 3);
	}

	private static String name(OperatorActivity list, int i) {
		return ((TextView) row(list, i).findViewById(R.id.name)).getText().toString();
	}

	@Test
	public void addedOperatorIsListedShownRenamedSwitchedOffAndLogsIn() {
		OperatorActivity list = operators(login(PHONE, PASSWORD));
		click(list, R.id.btn_hint);
		Dialog hint = ShadowDialog.getLatestDialog();
		hint.findViewById(R.id.btn_ok).performClick();
		assertFalse(hint.isShowing());
		added(list);
		assertEquals("李四", name(list, 1));

		row(list, 1).performClick();
		OperatorDetailActivity detail = follow(OperatorDetailActivity.class);
		waitUntil("the detail", 10000, () -> text(detail, R.id.name).equals("李四"));
		// The server numbers the new operator 002.
		assertEquals("002", text(detail, R.id.no));
		assertEquals("13912345678", text(detail, R.id.phone));

		click(detail, R.id.l_name);
		ModifyOperatorActivity modify = follow(ModifyOperatorActivity.class);
		assertEquals(modify.getString(R.string.reset_name), text(modify, R.id.title));
		assertEquals("李四", text(modify, R.id.value));
		type(modify, R.id.value, "李小四");
		click(modify, R.id.save);
		waitUntil("the new name", 10000, modify::isFinishing);
		back(detail, modify);
		waitUntil("the detail again", 10000, () -> text(detail, R.id.name).equals("李小四"));
		click(detail, R.id.back);
		back(list, detail);
		waitUntil("the list again", 10000, () -> name(list, 1).equals("李小四"));

		ToggleButton auth = row(list, 1).findViewById(R.id.auth);
		assertTrue(auth.isChecked());
		// Switching the toggle off must reach the server, whose record then holds flag 0.
		auth.performClick();
		waitUntil("the permission kept", 10000, () -> operator("002").get("flag").equals("0"));
		assertFalse(((ToggleButton) row(list, 1).findViewById(R.id.auth)).isChecked());

		// It logs in; without the permission even the limits are refused.
		BussinessActivity home = tab(operatorLogin("002", "abc123"), 2, BussinessActivity.class);
		assertEquals("002", StaticData.mOperatorId);
		click(home, R.id.btn_limit);
		assertEquals(home.getString(R.string.toast_56), toast());
	}

	@Test
	public void refusedPermissionIsNotShownAsKept() {
		OperatorActivity list = operators(login(PHONE, PASSWORD));
		added(list);
		server.reset(); // meanwhile the new operator is gone from the server
		((ToggleButton) row(list, 1).findViewById(R.id.auth)).performClick();
		// The refused change makes the list reload, back to the one operator and the add row.
		rows(list, 2);
		assertEquals("张三", name(list, 0));
	}

	@Test
	public void shortPhoneIsRefusedByTheApp() {
		// One digit short of the 13912345678 that added() uses.
		AddOperatorActivity add = add(operators(login(PHONE, PASSWORD)), "1391234567");
		assertEquals(add.getString(R.string.toast_phone_error), toast());
		assertFalse(add.isFinishing());
		// Still only the seeded operator on the server.
		assertEquals(1, server.records("operator").size());
	}

	@Test
	public void operatorSessionOpensOnlyTheLimits() {
		BussinessActivity home = tab(operatorLogin(OPERATOR, OPERATOR_PASSWORD), 2, BussinessActivity.class);
		for (int entry : new int[] { R.id.btn_shop, R.id.btn_account, R.id.btn_count, R.id.btn_loan, R.id.btn_operator }) {
			// Clearing the toasts makes each check read this click's toast, not one left by the
			// previous entry.
			ShadowToast.reset();
			click(home, entry);
			assertEquals(home.getString(R.string.toast_56), toast());
		}
		// None of the five entries started a screen.
		assertNull(shadowOf(app()).getNextStartedActivity());
		click(home, R.id.btn_limit);
		follow(CardLimitActivity.class);
	}
}
