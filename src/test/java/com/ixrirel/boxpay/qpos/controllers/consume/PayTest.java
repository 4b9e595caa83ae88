/*
 * Runs card sales through the keypad, the reader, the signature and the receipt, and checks them
 * against the server's records. Most tests call pay() or keyAmount() and swipe() from the base
 * class. Then they read the order the server stored last, the SMS and mail it logged, or the
 * refusal dialog. Lost answers and a foreign reader's terminal id lead to the error screens, and a
 * screen created without a login hands over to InitActivity.
 */
package com.ixrirel.boxpay.qpos.controllers.consume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixrirel.boxpay.AppTestBase;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.TabActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.login.InitActivity;
import com.ixrirel.boxpay.qpos.controllers.transaction.SendDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import standin.reader.CardReader;

public class PayTest extends AppTestBase {

	/**
	 * The last entry is the order the latest sale stored; the list must not be empty.
	 */
	private static Map<String, String> lastOrder() {
		List<Map<String, String>> orders = server.records("order");
		return orders.get(orders.size() - 1);
	}

	@Test
	public void keyedAmountIsPaidSignedAndShownOnTheReceipt() {
		PaySucessActivity receipt = pay(login(PHONE, PASSWORD), "12.50", DEBIT, "123456");
		Map<String, String> order = lastOrder();
		assertEquals("测试店", text(receipt, R.id.name));
		assertEquals(order.get("orderId"), text(receipt, R.id.mer_id));
		// The masked number keeps six leading and four trailing digits. Here six stars stand for
		// the nine hidden digits of the 19-digit track number.
		assertEquals("622202******0123", text(receipt, R.id.card_no));
		assertEquals("12.50元", text(receipt, R.id.amount));
		assertEquals("12.50", order.get("totalFee"));
		assertFalse(order.get("signaturePic").isEmpty());

		// Home again, a second sale with the other card.
		click(receipt, R.id.back);
		// Going back from the receipt starts the tab host again, and that new instance takes the
		// second sale.
		receipt = pay(follow(TabActivityKFB.class), "3", CREDIT, "888888");
		assertEquals("3.00元", text(receipt, R.id.amount));
		// The card number sent is the part of track 2 before the '='.
		assertEquals("6225881234567890", lastOrder().get("bankCardNo"));
	}

	private static SendDialog send(PaySucessActivity receipt, String to) {
		click(receipt, R.id.send);
		// The send button opens a SendDialog, taken as the latest dialog shown. The number or
		// address typed into it decides whether the receipt goes by SMS or e-mail.
		SendDialog dialog = (SendDialog) ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.et_phone)).setText(to);
		dialog.findViewById(R.id.ok).performClick();
		// The idle lets the dialog's click handler finish before the caller checks the toast and
		// the dialog's state.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void receiptGoesBySmsToAnElevenDigitNumber() {
		PaySucessActivity receipt = pay(login(PHONE, PASSWORD), "12.50", DEBIT, "123456");
		// Ten digits are refused locally with a toast, and the dialog stays open for a new number.
		SendDialog dialog = send(receipt, "1391234567");
		assertEquals(receipt.getString(R.string.toast_num_error), toast());
		assertTrue(dialog.isShowing());

		((TextView) dialog.findViewById(R.id.et_phone)).setText("13912345678");
		dialog.findViewById(R.id.ok).performClick();
		waitUntil("the SMS", 10000, () -> !dialog.isShowing());
		assertEquals(receipt.getString(R.string.toast_20), toast());
		Map<String, String> sms = server.records("sms").get(0);
		assertEquals("13912345678", sms.get("to"));
		assertTrue(sms.get("text").contains(lastOrder().get("orderId")));
	}

	@Test
	public void foreignCurrencyMerchantPaysTheQuotedYuanAndMailsTheReceipt() {
		// This reader's terminal id goes with the second login's merchant and replaces READER,
		// which startServer set.
		CardReader.setTerminalId("88000000000000000002");
		PaySucessActivity receipt = pay(login("13700137000", "123456"), "100", DEBIT, "123456");
		assertEquals("100.00港元", text(receipt, R.id.amount));
		Map<String, String> order = lastOrder();
		// 100 keyed in the merchant's currency is sent as 92.00 yuan. The foreign amount travels
		// alongside it unchanged.
		assertEquals("92.00", order.get("totalFee"));
		assertEquals("100.00", order.get("foreignCurAmount"));

		SendDialog dialog = send(receipt, "buyer@example.com");
		waitUntil("the e-mail", 10000, () -> !dialog.isShowing());
		assertEquals(receipt.getString(R.string.send_email_success), toast());
		assertEquals("buyer@example.com", server.records("mail").get(0).get("to"));

		// Tab 1 lists the sale and the day's total in the merchant's currency too.
		click(receipt, R.id.back);
		ExpandableListView days = transactions(follow(TabActivityKFB.class));
		ExpandableListAdapter list = days.getExpandableListAdapter();
		// The day's group total and the sale's row both show the foreign amount, not the 92.00
		// yuan.
		assertEquals("100.00港元", text(list.getGroupView(0, true, null, days).findViewById(R.id.amount)));
		assertEquals("100.00港元", text(list.getChildView(0, 0, false, null, days).findViewById(R.id.amount)));
	}

	/**
	 * This waits up to 20 s for the dialog the app shows with the server's message.
	 */
	private static AlertDialog refusal() {
		waitUntil("the server's refusal", 20000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void wrongPinShowsTheServersMessageAndTheCardIsSwipedAgain() {
		keyAmount(login(PHONE, PASSWORD), "20");
		SwipCardActivity swip = swipe(DEBIT, "111111");
		// The swipe tip fits its 323 px bubble at 30 px a character.
		assertTrue(swip.getString(R.string.swip_step3).length() * 30 <= 323);
		AlertDialog dialog = refusal();
		assertEquals("密码错误，请重新输入", shadowOf(dialog).getMessage().toString());
		// The card with the right PIN is presented before the dialog is confirmed. Confirming
		// makes the reader read again, so the order matters.
		CardReader.present(DEBIT, "123456");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		follow(SignActivity.class);
		assertEquals("20.00", lastOrder().get("totalFee"));
	}

	@Test
	public void unknownCardIsRefusedWithTheServersMessage() {
		keyAmount(login(PHONE, PASSWORD), "20");
		SwipCardActivity swip = swipe("6200001111111111=30121010000000000", "123456");
		assertEquals("无法识别该银行卡，请换卡或重新刷卡", shadowOf(refusal()).getMessage().toString());
		assertFalse(swip.isFinishing());
		// The server holds exactly three order records after the refusal.
		assertEquals(3, server.records("order").size());
	}

	@Test
	public void readerOfAnotherMerchantLeadsToThePosErrorScreen() {
		// This terminal id belongs to no account used here, so the reader is refused.
		CardReader.setTerminalId("88000000000000000009");
		keyAmount(login(PHONE, PASSWORD), "20");
		swipe(DEBIT, "123456");
		PosErrorActivity error = follow(PosErrorActivity.class);
		assertEquals(error.getString(R.string.ksn_fail), text(error, R.id.title));
		click(error, R.id.back);
		follow(TabActivityKFB.class);
	}

	@Test
	public void saleWithoutAnswerIsReversed() {
		// The server drops its answer to this request code, so the app gets no reply to the sale.
		server.loseAnswer("101005");
		keyAmount(login(PHONE, PASSWORD), "30");
		swipe(DEBIT, "123456");
		TransactionErrorActivity error = follow(TransactionErrorActivity.class);
		assertEquals(error.getString(R.string.toast_3), text(error, R.id.title));
		assertEquals(error.getString(R.string.toast_4), text(error, R.id.toast));
		// The app reverses the unanswered sale, and the server marks the order as reversed.
		assertEquals("1", lastOrder().get("reversed"));
		// After the reversal the card's balance is back at 10000.00.
		assertEquals("10000.00", server.records("card").get(0).get("balance"));
		click(error, R.id.back);
		follow(TabActivityKFB.class);
	}

	@Test
	public void swipeScreenRestartsTheAppWhenItsStateWasLost() {
		// Not logged in, as after the process was killed and brought back on this screen.
		ActivityController<SwipCardActivity> swip = Robolectric.buildActivity(SwipCardActivity.class,
				new Intent(app(), SwipCardActivity.class).putExtra("Amount", "12.50")).create();
		// startServer left the app logged out, so the screen finishes during onCreate.
		assertTrue(swip.get().isFinishing());
		assertEquals(InitActivity.class.getName(), nextStarted(1000).getComponent().getClassName());
		// The controller was built directly rather than through launch, so destroyScreens never
		// sees it and the test destroys it itself.
		swip.destroy();
	}
}
