/*
 * Checks which amounts the tab 0 keypad confirms. It also checks that an expression is worked out
 * before the card screen starts with the result as the Amount extra.
 */
package com.ixrirel.boxpay.qpos.controllers.consume.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixrirel.boxpay.AppTestBase;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.consume.SwipCardActivity;

import org.junit.Test;

public class KeypadTest extends AppTestBase {

	@Test
	public void zeroCannotBeConfirmedAndLessThanOneYuanIsRefused() {
		ConsumeActivity keypad = keyAmount(login(PHONE, PASSWORD), "0");
		assertFalse(keypad.findViewById(R.id.equal).isClickable());
		assertNull(shadowOf(app()).getNextStartedActivity());

		click(keypad, R.id.dot);
		click(keypad, R.id.digit5);
		click(keypad, R.id.equal);
		// The keys have made 0.5, which a product build refuses with a toast and no next screen.
		assertEquals(keypad.getString(R.string.toast_13), toast());
		assertNull(shadowOf(app()).getNextStartedActivity());

		// A test build takes amounts from 0.01.
		StaticData.mPushTag = "test";
		try {
			click(keypad, R.id.equal);
		} finally {
			StaticData.mPushTag = "product";
		}
		assertEquals("0.5", nextStarted(1000).getStringExtra("Amount"));
	}

	@Test
	public void expressionIsWorkedOutBeforeItIsPaid() {
		ConsumeActivity keypad = tab(login(PHONE, PASSWORD), 0, ConsumeActivity.class);
		for (int key : new int[] { R.id.digit5, R.id.mul, R.id.digit2, R.id.dot, R.id.digit5, R.id.equal }) {
			click(keypad, key);
		}
		// The first equal only works out 5 × 2.5 on the display. The second starts the payment
		// with 12.5.
		assertNull(shadowOf(app()).getNextStartedActivity());
		click(keypad, R.id.equal);
		Intent swipe = nextStarted(1000);
		assertEquals(SwipCardActivity.class.getName(), swipe.getComponent().getClassName());
		assertEquals("12.5", swipe.getStringExtra("Amount"));
	}
}
