/*
 * Covers the login screen for a merchant, an operator, a wrong password and an empty phone. Each
 * case either uses the base class's login helpers or types into the screen. A successful login is
 * checked through the shared StaticData session fields and the keypad on tab 0.
 */
package com.ixrirel.boxpay.qpos.controllers.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;

import com.ixrirel.boxpay.AppTestBase;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.TabActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.consume.calculator.ConsumeActivity;

import org.junit.Test;

public class LoginTest extends AppTestBase {

	@Test
	public void merchantLogsInOnTheAmountKeypad() {
		TabActivityKFB tabs = login(PHONE, PASSWORD);
		assertTrue(StaticData.isLogin);
		assertEquals("测试商户", StaticData.mMerchantInfo.getMerName());
		ConsumeActivity keypad = tab(tabs, 0, ConsumeActivity.class);
		assertTrue(keypad.findViewById(R.id.display).isShown());
	}

	@Test
	public void operatorLogsInWithItsMerchantsPhone() {
		operatorLogin(OPERATOR, OPERATOR_PASSWORD);
		assertEquals(OPERATOR, StaticData.mOperatorId);
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStays() {
		LoginActivity login = launch(LoginActivity.class, new Intent(app(), LoginActivity.class));
		type(login, R.id.e_phone, PHONE);
		type(login, R.id.e_pwd, "999999");
		click(login, R.id.login);
		// Waits for any toast first, so a different message fails the assertion below instead of
		// timing out.
		waitUntil("the server's answer", 10000, () -> toast() != null);
		assertEquals("用户名或密码错误", toast());
		assertFalse(login.isFinishing());
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void emptyPhoneIsRefusedByTheApp() {
		LoginActivity login = launch(LoginActivity.class, new Intent(app(), LoginActivity.class));
		type(login, R.id.e_pwd, PASSWORD);
		// A touch and a tap with no field focused are handled too.
		shadowOf(login).setCurrentFocus(null);
		login.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		click(login, R.id.login);
		// Asserted right after the click with no wait, so the empty phone is caught on the device
		// before any request.
		assertEquals(login.getString(R.string.toast_username_null), toast());
	}
}
