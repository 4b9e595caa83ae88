/*
 * Tests merchant sign-up from the login screen's register link. form fills the own-merchant form
 * up to the check code, waiting for the province and city spinners to load. sendCode asks for the
 * code and reads it from the test server's SMS log. NEW_PHONE is unknown to the server while PHONE
 * is already registered, and the cases differ in which one fills the form.
 */
package com.ixrirel.boxpay.qpos.controllers.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Spinner;

import com.ixrirel.boxpay.AppTestBase;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class RegistTest extends AppTestBase {
	/**
	 * Not registered on the test server, unlike PHONE, and sendCode reads the code sent to it.
	 */
	static final String NEW_PHONE = "13600136000";

	/** From the login screen's register link to the form, filled but for the check code. */
	private RegistActivity form(String phone) {
		LoginActivity login = launch(LoginActivity.class, new Intent(app(), LoginActivity.class));
		click(login, R.id.register);
		RegistSelectActivity select = follow(RegistSelectActivity.class);
		click(select, R.id.btn_own);
		RegistActivity regist = follow(RegistActivity.class);
		type(regist, R.id.et_telnum, phone);
		Spinner cities = (Spinner) regist.findViewById(R.id.sp_city);
		// The cities of the default first province must arrive before another province is chosen.
		waitUntil("the cities of the first province", 10000, () -> cities.getCount() > 0);
		((Spinner) regist.findViewById(R.id.sp_provinces)).setSelection(18, false);
		// Index 18 is the province this wait names. Its city list has five entries, and the test
		// picks the second.
		waitUntil("the cities of 广东", 10000, () -> cities.getCount() == 5);
		cities.setSelection(1, false);
		type(regist, R.id.et_username, "新商户");
		type(regist, R.id.et_manage, "零售");
		type(regist, R.id.et_address, "天河路1号");
		return regist;
	}

	private String sendCode(RegistActivity regist) {
		click(regist, R.id.bt_code);
		// The success toast marks the server's answer, so the code is in the SMS log by then.
		waitUntil("the code", 10000, () -> regist.getString(R.string.forgetpsd_Successfully).equals(toast()));
		return server.lastSmsCode(NEW_PHONE);
	}

	@Test
	public void newMerchantRegistersAndLogsInWithTheCode() {
		RegistActivity regist = form(NEW_PHONE);
		String code = sendCode(regist);
		type(regist, R.id.et_code, code);
		click(regist, R.id.bt_go);
		waitUntil("the success dialog", 10000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		follow(LoginActivity.class);
		// The new merchant logs in with the sent code as its password.
		login(NEW_PHONE, code);
		assertTrue(StaticData.isLogin);
		assertEquals("新商户", StaticData.mMerchantInfo.getMerName());
	}

	@Test
	public void wrongCodeIsRefusedWithTheServersMessage() {
		RegistActivity regist = form(NEW_PHONE);
		String code = sendCode(regist);
		// A six-digit code other than the one sent.
		type(regist, R.id.et_code, code.equals("000000") ? "111111" : "000000");
		click(regist, R.id.bt_go);
		waitUntil("the server's answer", 10000, () -> "验证码错误".equals(toast()));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void emptyNameIsRefusedByTheApp() {
		RegistActivity regist = form(NEW_PHONE);
		// A code is typed without sending one, so the name is the only empty field and the app
		// refuses it before any request.
		type(regist, R.id.et_code, "123456");
		type(regist, R.id.et_username, "");
		click(regist, R.id.bt_go);
		assertEquals(regist.getString(R.string.toast_name_null), toast());
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void registeredPhoneGetsNoCode() {
		RegistActivity regist = form(PHONE);
		click(regist, R.id.bt_code);
		waitUntil("the server's answer", 10000, () -> "该手机号已注册".equals(toast()));
	}

	@Test
	public void otherChoiceCallsCustomService() {
		LoginActivity login = launch(LoginActivity.class, new Intent(app(), LoginActivity.class));
		click(login, R.id.register);
		RegistSelectActivity select = follow(RegistSelectActivity.class);
		click(select, R.id.btn_custom);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog's positive button starts a phone call to the number held in custom_service.
		Intent call = nextStarted(5000);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + select.getString(R.string.custom_service), call.getDataString());
	}
}
