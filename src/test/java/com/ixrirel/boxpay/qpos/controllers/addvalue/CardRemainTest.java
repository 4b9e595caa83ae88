package com.ixrirel.boxpay.qpos.controllers.addvalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.ixrirel.boxpay.AppTestBase;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.consume.TransactionErrorActivity;
import com.ixrirel.boxpay.qpos.controllers.login.InitActivity;
import com.ixrirel.boxpay.qpos.controllers.more.MoreActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.TimeZone;

import standin.reader.CardReader;

public class CardRemainTest extends AppTestBase {

	/** The value-added services, opened from the More tab after the merchant's login. */
	static ValueAddServiceActivity services() {
		MoreActivity more = tab(login(PHONE, PASSWORD), 3, MoreActivity.class);
		click(more, R.id.btn_appreciation);
		return follow(ValueAddServiceActivity.class);
	}

	/** Once the swipe screen shows its reader, the debit card is swiped on the audio reader and this PIN typed on it. */
	static void swipe(Activity screen, String pin) {
		waitUntil("the reader", 5000, () -> ((ViewGroup) screen.findViewById(R.id.layout_q)).getChildCount() > 0);
		CardReader.present(DEBIT, pin);
		app().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
	}

	/** Card balance. */
	private static void inquire(String pin) {
		click(services(), R.id.btn_remain);
		swipe(follow(CardRemainActivity.class), pin);
	}

	@Test
	public void balanceShowsAfterSwipeAndPinAndTheQueryCarriesAfternoonTime() {
		TimeZone zone = TimeZone.getDefault();
		// A zone in which it is now 3 p.m.
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(15 - LocalDateTime.now(ZoneOffset.UTC).getHour())));
		try {
			inquire("123456");
			RemainSucessActivity result = follow(RemainSucessActivity.class);
			assertEquals("10000.00", text(result, R.id.amount));
			assertTrue(text(result, R.id.card).endsWith("0123"));
			// On a 24-hour clock (a 12-hour clock would give 03).
			assertTrue(Integer.parseInt(server.records("inquiry").get(0).get("tradeTime").substring(8, 10)) >= 15);
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void wrongPinShowsTheServersMessage() {
		inquire("111111");
		waitUntil("the refusal", 20000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("密码错误，请重新输入", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void lostAnswerLeadsToTheErrorScreenWithItsReason() {
		server.loseAnswer("101025");
		inquire("123456");
		TransactionErrorActivity error = follow(TransactionErrorActivity.class);
		assertEquals(error.getString(R.string.toast_45), text(error, R.id.title));
		assertEquals(error.getString(R.string.toast_5), text(error, R.id.toast));
	}

	@Test
	public void cardScreensRestartTheAppWhenTheirStateWasLost() {
		// Not logged in, as after the process was killed and brought back on the screen.
		for (Class<? extends Activity> cls : new Class[] { CardRemainActivity.class, RechargeSwipCardActivity.class }) {
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, new Intent(app(), cls)).create();
			assertTrue(screen.get().isFinishing());
			assertEquals(InitActivity.class.getName(), nextStarted(1000).getComponent().getClassName());
			screen.destroy();
		}
	}
}
