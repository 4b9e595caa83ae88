/*
 * Checks the start path from the launcher intent: the guide, then login, and on a second launch
 * straight to login, so the passed guide is remembered across launches. Also checks that a guide
 * brought back to the front starts nothing.
 */
package com.ixrirel.boxpay.qpos.controllers.login;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixrirel.boxpay.AppTestBase;
import com.ixrirel.boxpay.qpos.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

	@Test
	public void firstStartShowsTheGuideThenLoginAndTheNextStartGoesToLogin() {
		// The launcher intent for the app's own package, which the test launches as InitActivity.
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		launch(InitActivity.class, launcher);
		GuideActivity guide = follow(GuideActivity.class);
		click(guide, R.id.btn);
		follow(LoginActivity.class);

		launch(InitActivity.class, launcher);
		LoginActivity login = follow(LoginActivity.class);
		assertTrue(login.findViewById(R.id.login).isShown());
	}

	@Test
	public void leavingTheGuideBeforeLoginAndComingBackKeepsTheGuide() {
		Robolectric.buildActivity(GuideActivity.class).setup().pause().stop().restart().start().resume();
		assertNull(shadowOf(app()).getNextStartedActivity());
	}
}
