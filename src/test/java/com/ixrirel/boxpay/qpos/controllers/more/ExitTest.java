/*
 * Logging out from the fourth tab: the exit button shows a popup, and its ok button starts
 * LoginActivity, leaves StaticData.isLogin false and finishes MoreActivity.
 */
package com.ixrirel.boxpay.qpos.controllers.more;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.ixrirel.boxpay.AppTestBase;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.login.LoginActivity;

import org.junit.Test;

public class ExitTest extends AppTestBase {

	@Test
	public void exitReturnsToTheLoginScreen() {
		MoreActivity more = tab(login(PHONE, PASSWORD), 3, MoreActivity.class);
		click(more, R.id.btn_exit);
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.ok).performClick();
		follow(LoginActivity.class);
		assertFalse(StaticData.isLogin);
		assertTrue(more.isFinishing());
	}
}
