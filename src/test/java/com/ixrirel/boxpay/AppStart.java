package com.ixrirel.boxpay;

import android.app.Activity;
import android.content.Intent;

import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.login.GuideActivity;
import com.ixrirel.boxpay.qpos.controllers.login.InitActivity;
import com.ixrirel.boxpay.qpos.controllers.login.LoginActivity;

import org.junit.Test;

/**
 * The README's start command: the app starts as Android starts it (MyApplication, then the
 * launcher intent) with the server replacement as its server, and each screen it reaches is
 * printed. A first start, where the guide's go button leads to login, then the next start.
 * Not a test of its own: run it with -Dtest=AppStart.
 */
public class AppStart extends AppTestBase {

	@Test
	public void start() {
		System.out.println("server: " + StaticData.URL);
		System.out.println("-- first start");
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		show(launch(InitActivity.class, launcher));
		GuideActivity guide = show(follow(GuideActivity.class));
		System.out.println("   (the guide's go button)");
		click(guide, R.id.btn);
		show(follow(LoginActivity.class));
		System.out.println("-- next start");
		show(launch(InitActivity.class, launcher));
		show(follow(LoginActivity.class));
	}

	private static <T extends Activity> T show(T activity) {
		System.out.println("screen: " + activity.getClass().getSimpleName());
		return activity;
	}
}
