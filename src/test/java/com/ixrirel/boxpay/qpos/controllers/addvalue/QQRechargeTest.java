/*
 * Exercises Q-coin top-ups end to end. qq() logs the merchant in, opens the value-added services
 * and waits for the discounted unit price, then each test pays with the debit card through
 * RechargeTest.payByCard. Tests check the state screen, the server's card record and, when the
 * answer is lost, the failure layout.
 */
package com.ixrirel.boxpay.qpos.controllers.addvalue;

import static com.ixrirel.boxpay.qpos.controllers.addvalue.CardRemainTest.services;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.ixrirel.boxpay.AppTestBase;
import com.ixrirel.boxpay.qpos.R;

import org.junit.Test;

public class QQRechargeTest extends AppTestBase {

	private static QQRechargeActivity qq() {
		click(services(), R.id.btn_qq);
		QQRechargeActivity qq = follow(QQRechargeActivity.class);
		// The price must be shown before any quantity button is pressed, since the totals checked
		// later are multiples of it.
		waitUntil("the discount", 10000, () -> text(qq, R.id.tv_money).equals("9.8元"));
		return qq;
	}

	@Test
	public void twentyQCoinsAtTheDiscountedPriceAreInTheQQRecords() {
		QQRechargeActivity qq = qq();
		click(qq, R.id.btn_20);
		// Twenty at 9.8 each gives 2 × 9.8 = 19.6, and 10000.00 less 19.60 is the 9980.40 checked
		// on the server's card record.
		assertEquals("19.6元", text(qq, R.id.tv_money));
		type(qq, R.id.et_qqnum, "123456789");
		RechargeStateActivity state = RechargeTest.payByCard(qq, R.id.btn_recharge, R.string.recharge_state_success);
		assertEquals("123456789", text(state, R.id.tv_phone));
		assertEquals("9980.40", server.records("card").get(0).get("balance"));

		click(state, R.id.btn_ok);
		click(follow(ValueAddServiceActivity.class), R.id.btn_record);
		RechargeRecordActivity records = follow(RechargeRecordActivity.class);
		click(records, R.id.title);
		// The title opens a popup window whose QQ entry is tapped before the rows are read;
		// records(records, 1) then requires exactly one row in the first month.
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_qqRecharge).performClick();
		RechargeDetailActivity detail = RechargeTest.records(records, 1).get(0);
		assertEquals(detail.getString(R.string.recharge_QQ_title), text(detail, R.id.title));
		assertEquals("123456789", text(detail, R.id.tv_phone));
		assertEquals("19.60元", text(detail, R.id.tv_value));
	}

	@Test
	public void lostAnswerEndsOnTheFailureState() {
		// This is set before qq() so that the server drops its answer to this request code
		// whenever it comes, and the payment ends on the failure state.
		server.loseAnswer("102007");
		QQRechargeActivity qq = qq();
		type(qq, R.id.et_qqnum, "123456789");
		RechargeStateActivity state = RechargeTest.payByCard(qq, R.id.btn_recharge, R.string.recharge_state_false);
		assertEquals(View.VISIBLE, state.findViewById(R.id.btn_call).getVisibility());
		assertEquals(View.GONE, state.findViewById(R.id.ly_success).getVisibility());
	}
}
