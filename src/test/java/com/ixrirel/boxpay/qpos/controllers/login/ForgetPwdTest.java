/*
 * Walks the three-step password reset reached from the login screen's forget link. A phone number
 * sends a code, the code is checked, then the new password is typed twice. secondStep stops at the
 * intent for the second step, so each test can launch that screen itself. The SMS code is read
 * back from the test server.
 */
package com.ixrirel.boxpay.qpos.controllers.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixrirel.boxpay.AppTestBase;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ForgetPwdTest extends AppTestBase {

	/** The login screen's forget link and the first step, which sends the code. */
	private Intent secondStep() {
		LoginActivity login = launch(LoginActivity.class, new Intent(app(), LoginActivity.class));
		click(login, R.id.forget);
		ForgetPwdFirstActivity first = follow(ForgetPwdFirstActivity.class);
		type(first, R.id.et_username, PHONE);
		click(first, R.id.bt_go);
		// Taking the intent removes it from Robolectric's queue, so later checks for a started
		// screen see only what comes after it.
		Intent next = nextStarted(10000);
		assertEquals(ForgetPwdSecondActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void merchantResetsItsPasswordAndLogsInWithTheNewOne() {
		ForgetPwdSecondActivity second = launch(ForgetPwdSecondActivity.class, secondStep());
		type(second, R.id.et_code, server.lastSmsCode(PHONE));
		click(second, R.id.bt_go);
		ForgetPwdThirdActivity third = follow(ForgetPwdThirdActivity.class);
		type(third, R.id.et_pwd, "112233");
		type(third, R.id.et_pwds, "112233");
		click(third, R.id.bt_go);
		ForgetPwdSucessActivity done = follow(ForgetPwdSucessActivity.class);
		click(done, R.id.back);
		LoginActivity login = follow(LoginActivity.class);
		type(login, R.id.e_phone, PHONE);
		type(login, R.id.e_pwd, PASSWORD);
		click(login, R.id.login);
		// The old password must now be refused before the new one logs in.
		waitUntil("the server's answer", 10000, () -> "用户名或密码错误".equals(toast()));
		login(PHONE, "112233");
		assertTrue(StaticData.isLogin);
	}

	@Test
	public void wrongCodeIsRefusedWithTheServersMessage() {
		ForgetPwdSecondActivity second = launch(ForgetPwdSecondActivity.class, secondStep());
		// Any six digits but the code that was sent: 000000, unless that is the sent code.
		type(second, R.id.et_code, server.lastSmsCode(PHONE).equals("000000") ? "111111" : "000000");
		click(second, R.id.bt_go);
		waitUntil("the server's answer", 10000, () -> "验证码错误".equals(toast()));
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void leavingTheSecondStepAndComingBackKeepsTheUserThere() {
		ActivityController<ForgetPwdSecondActivity> second = Robolectric.buildActivity(ForgetPwdSecondActivity.class, secondStep()).setup();
		// Stopping and restarting runs onRestart and onStart again, and the step must not answer
		// that by leaving or moving on.
		second.pause().stop().restart().start().resume();
		assertFalse(second.get().isFinishing());
		assertNull(shadowOf(app()).getNextStartedActivity());
	}
}
