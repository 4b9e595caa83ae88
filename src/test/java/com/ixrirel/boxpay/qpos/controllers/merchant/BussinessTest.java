/*
 * Tests the merchant home on tab 2 and the profile, card limits and loan screens it opens. A
 * merchant who paid twice today sees those sales in its debit limits. A foreign-currency merchant
 * may open only its profile, which then shows currency and email fields.
 */
package com.ixrirel.boxpay.qpos.controllers.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.ixrirel.boxpay.AppTestBase;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.TabActivityKFB;

import org.junit.Test;

public class BussinessTest extends AppTestBase {

	@Test
	public void profileShowsTheMerchantAndLimitsShowTodaysSales() {
		TabActivityKFB tabs = login(PHONE, PASSWORD);
		click(pay(tabs, "12.50", DEBIT, "123456"), R.id.back);
		// Two debit sales today, 12.50 and 30, which make 42.50 together and which the limits
		// below count as used.
		click(pay(follow(TabActivityKFB.class), "30", DEBIT, "123456"), R.id.back);
		BussinessActivity home = tab(follow(TabActivityKFB.class), 2, BussinessActivity.class);

		click(home, R.id.btn_shop);
		MerchantInfoActivity info = follow(MerchantInfoActivity.class);
		assertEquals("测试店", text(info, R.id.tv_name_ss));
		assertEquals("888000000000001", text(info, R.id.tv_num_ss));
		assertEquals(PHONE, text(info, R.id.tv_phonum_ss));
		assertEquals(READER, text(info, R.id.tv_sn_ss));
		assertEquals("T+1", text(info, R.id.tv_cycle_ss));
		assertEquals("6222020200112233445", text(info, R.id.tv_cardnum_ss));
		assertEquals("0.78%", text(info, R.id.tv_cost_ss));
		assertEquals(View.GONE, info.findViewById(R.id.layout_currency).getVisibility());

		click(home, R.id.btn_limit);
		CardLimitActivity limits = follow(CardLimitActivity.class);
		// Waits until the credit card's remaining limit is filled, taken as the sign that the
		// server's limits have arrived.
		waitUntil("the limits", 10000, () -> !text(limits, R.id.tv_maCard_supno).isEmpty());
		assertEquals("50000.00", text(limits, R.id.tv_deCard_no));
		assertEquals("42.50", text(limits, R.id.tv_deCard_useno));
		// 50000.00 less the 42.50 used today.
		assertEquals("49957.50", text(limits, R.id.tv_deCard_supno));
		assertEquals("20000.00", text(limits, R.id.tv_maCard_no));
		assertEquals("0.00", text(limits, R.id.tv_maCard_useno));
		// No credit card sale was made, so its whole 20000.00 remains.
		assertEquals("20000.00", text(limits, R.id.tv_maCard_supno));
	}

	@Test
	public void loanScreenLoadsItsPage() {
		click(tab(login(PHONE, PASSWORD), 2, BussinessActivity.class), R.id.btn_loan);
		LoanActivity loan = follow(LoanActivity.class);
		assertEquals(loan.getString(R.string.web_loan), shadowOf((WebView) loan.findViewById(R.id.web)).getLastLoadedUrl());
	}

	@Test
	public void foreignCurrencyMerchantOpensOnlyItsProfile() {
		// This phone logs in as the foreign-currency merchant with password 123456.
		BussinessActivity home = tab(login("13700137000", "123456"), 2, BussinessActivity.class);
		click(home, R.id.btn_limit);
		// The limits are refused on the spot, with a toast and no screen started.
		assertEquals(home.getString(R.string.toast_56), toast());
		assertNull(shadowOf(app()).getNextStartedActivity());
		click(home, R.id.btn_shop);
		MerchantInfoActivity info = follow(MerchantInfoActivity.class);
		assertEquals(info.getString(R.string.unit_name_hkd), text(info, R.id.tv_currency_ss));
		assertEquals("shop@example.com", text(info, R.id.tv_email_ss));
		assertEquals(View.GONE, info.findViewById(R.id.relatlayout5).getVisibility());
	}
}
