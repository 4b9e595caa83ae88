/*
 * Checks two more-tab entries: the FAQ screen loads the web_question URL, and confirming the
 * customer-service dialog starts an ACTION_CALL to the custom_service number.
 */
package com.ixrirel.boxpay.qpos.controllers.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.ixrirel.boxpay.AppTestBase;
import com.ixrirel.boxpay.qpos.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MoreTest extends AppTestBase {

	@Test
	public void theFaqLoadsItsPageAndCustomerServiceIsCalled() {
		MoreActivity more = tab(login(PHONE, PASSWORD), 3, MoreActivity.class);
		click(more, R.id.btn_question);
		QuestionActivity faq = follow(QuestionActivity.class);
		assertEquals(faq.getString(R.string.web_question),
				shadowOf((WebView) faq.findViewById(R.id.web)).getLastLoadedUrl());

		click(more, R.id.btn_phonum);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets pending work run before nextStarted waits up to a second for
		// the call intent.
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = nextStarted(1000);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + more.getString(R.string.custom_service), call.getDataString());
	}
}
