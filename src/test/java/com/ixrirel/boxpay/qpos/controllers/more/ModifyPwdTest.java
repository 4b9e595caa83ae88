/*
 * Checks a password change from the more tab. modify() fills in the old password, the new one and
 * its repeat, then submits. The success test accepts the dialog, expects RESULT_OK and logs in
 * again with the new password. The failure test expects the server's message and the screen to
 * stay open.
 */
package com.ixrirel.boxpay.qpos.controllers.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;

import com.ixrirel.boxpay.AppTestBase;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ModifyPwdTest extends AppTestBase {

	private ModifyPwdActivity modify(String oldPwd, String newPwd) {
		MoreActivity more = tab(login(PHONE, PASSWORD), 3, MoreActivity.class);
		click(more, R.id.btn_modifyPwd);
		ModifyPwdActivity modify = follow(ModifyPwdActivity.class);
		type(modify, R.id.et_oldPwd, oldPwd);
		type(modify, R.id.et_newPwd, newPwd);
		// The same value goes into both new-password fields, so only the old password decides the
		// outcome.
		type(modify, R.id.et_sure_newPwd, newPwd);
		click(modify, R.id.btn_go);
		return modify;
	}

	@Test
	public void merchantChangesItsPasswordAndLogsInWithTheNewOne() {
		ModifyPwdActivity modify = modify(PASSWORD, "135790");
		waitUntil("the success dialog", 10000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitUntil("the screen to close", 5000, modify::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
		// isLogin is reset by hand, so login() with the new password must succeed again to set it.
		StaticData.isLogin = false;
		login(PHONE, "135790");
		assertTrue(StaticData.isLogin);
	}

	@Test
	public void wrongOldPasswordIsRefusedWithTheServersMessage() {
		ModifyPwdActivity modify = modify("999999", "135790");
		waitUntil("the server's answer", 10000, () -> "原密码错误".equals(toast()));
		assertFalse(modify.isFinishing());
	}
}
