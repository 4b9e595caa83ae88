/*
 * Drives the void of a card sale against the test server. Each case pays, opens the newest order's
 * detail and taps its cancel button, then answers the password screen and swipes the card again.
 * paidAndRevoking takes a fresh session to the password screen. lastOrder reads the server's
 * newest order record, so the order status and card balance can be checked after the screens
 * close.
 */
package com.ixrirel.boxpay.qpos.controllers.consume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;

import com.ixrirel.boxpay.AppTestBase;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.TabActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.transaction.OrderInfoActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;

public class RevokeTest extends AppTestBase {

	/** A sale of today, then from its detail to the password screen that the app opens once the server allows the void. */
	private static RevokeActivity paidAndRevoking(TabActivityKFB tabs) {
		// Leaving the receipt returns to the tab screen, which follow then picks up.
		click(pay(tabs, "12.50", DEBIT, "123456"), R.id.back);
		OrderInfoActivity detail = newestOrder(transactions(follow(TabActivityKFB.class)));
		click(detail, R.id.cancel);
		return follow(RevokeActivity.class);
	}

	private static Map<String, String> lastOrder() {
		List<Map<String, String>> orders = server.records("order");
		// The last record is the newest order, so the list must not be empty here.
		return orders.get(orders.size() - 1);
	}

	@Test
	public void saleIsVoidedWithThePasswordAndTheSameCard() {
		RevokeActivity password = paidAndRevoking(login(PHONE, PASSWORD));
		type(password, R.id.pwd, "111111");
		click(password, R.id.ok);
		// A six-digit password that is not the merchant's is refused by the server, and the same
		// password screen takes the right one next.
		waitUntil("the server's refusal", 15000, () -> "用户名或密码错误".equals(toast()));
		type(password, R.id.pwd, PASSWORD);
		click(password, R.id.ok);
		SwipCardActivity swip = swipe(DEBIT, "123456");
		assertEquals(swip.getString(R.string.reverse_amount), text(swip.findViewById(R.id.consume_title)));
		PaySucessActivity receipt = sign();
		assertEquals(View.GONE, receipt.findViewById(R.id.back).getVisibility());
		// The balance is back at 10000.00, so the 12.50 debit of the sale was returned to the
		// card.
		assertEquals("2020", lastOrder().get("orderStatus"));
		assertEquals("10000.00", server.records("card").get(0).get("balance"));

		// Back on tab 1 the sale shows revoked, and its detail offers no second void.
		click(receipt, R.id.send);
		ExpandableListView days = transactions(follow(TabActivityKFB.class));
		// Group 0, child 0 is the row the test expects for the voided sale. It is built fresh,
		// with no view to recycle.
		View row = days.getExpandableListAdapter().getChildView(0, 0, false, null, days);
		assertTrue(text(row.findViewById(R.id.amount)).endsWith("(已撤销)"));
		OrderInfoActivity detail = newestOrder(days);
		waitUntil("the status", 15000, () -> text(detail.findViewById(R.id.cancel)).equals("已撤销"));
		assertFalse(detail.findViewById(R.id.cancel).isClickable());
	}

	@Test
	public void anOperatorVoidsWithItsOwnPasswordNotTheMerchants() {
		RevokeActivity password = paidAndRevoking(operatorLogin(OPERATOR, OPERATOR_PASSWORD));
		type(password, R.id.pwd, PASSWORD);
		click(password, R.id.ok);
		waitUntil("the server's refusal", 15000, () -> "用户名或密码错误".equals(toast()));
		type(password, R.id.pwd, OPERATOR_PASSWORD);
		click(password, R.id.ok);
		follow(SwipCardActivity.class);
	}

	@Test
	public void saleOfAnEarlierDayCannotBeVoided() {
		OrderInfoActivity detail = newestOrder(transactions(login(PHONE, PASSWORD)));
		click(detail, R.id.cancel);
		waitUntil("the server's refusal", 15000, () -> "只能撤销当日的交易".equals(toast()));
		assertFalse(detail.isFinishing());
	}

	@Test
	public void voidWithoutAnswerIsReversed() {
		RevokeActivity password = paidAndRevoking(login(PHONE, PASSWORD));
		type(password, R.id.pwd, PASSWORD);
		click(password, R.id.ok);
		// The answer to the void is dropped, so the app gets no reply after the card is swiped.
		server.loseAnswer("101020");
		swipe(DEBIT, "123456");
		TransactionErrorActivity error = follow(TransactionErrorActivity.class);
		assertEquals(error.getString(R.string.toast_7), text(error.findViewById(R.id.title)));
		assertEquals(error.getString(R.string.toast_8), text(error.findViewById(R.id.toast)));
		assertEquals("2000", lastOrder().get("orderStatus"));
		// 10000.00 less the 12.50 sale leaves 9987.50, so the card keeps the sale's debit when the
		// void goes unanswered.
		assertEquals("9987.50", server.records("card").get(0).get("balance"));
	}

}
