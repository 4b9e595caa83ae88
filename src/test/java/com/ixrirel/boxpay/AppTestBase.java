package com.ixrirel.boxpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.ixrirel.boxpay.model.base.pub.location.MyLocation;
import com.ixrirel.boxpay.model.base.spec.beans.account.MerchantInfo;
import com.ixrirel.boxpay.model.base.spec.beans.merchant.BluetoothSql;
import com.ixrirel.boxpay.model.base.spec.communication.ManagerCommunicateService;
import com.ixrirel.boxpay.model.base.spec.communication.NetCommunicateService;
import com.ixrirel.boxpay.model.engine.busi.mertchant.MerchantEngine;
import com.ixrirel.boxpay.model.engine.busi.transceiver.UnpackData;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.model.base.spec.enums.UserType;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.TabActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.consume.PaySucessActivity;
import com.ixrirel.boxpay.qpos.controllers.consume.SignActivity;
import com.ixrirel.boxpay.qpos.controllers.consume.SwipCardActivity;
import com.ixrirel.boxpay.qpos.controllers.consume.calculator.ConsumeActivity;
import com.ixrirel.boxpay.qpos.controllers.login.LoginActivity;
import com.ixrirel.boxpay.qpos.controllers.transaction.OrderInfoActivity;
import com.ixrirel.boxpay.qpos.controllers.transaction.TransactionActivity;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.reader.CardReader;
import standin.server.PayServer;

/**
 * Drives the app as the phone would: the server replacement on a loopback port is the app's server
 * (StaticData.URL), activities are started from the intents the app sends, and the main looper is
 * idled while the app's background threads answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	public static final String PHONE = "13800138000", PASSWORD = "123456";
	public static final String OPERATOR = "001", OPERATOR_PASSWORD = "654321";
	public static final String READER = "88000000000000000001";
	/** Track 2 of the seeded cards: debit (PIN 123456) and credit (PIN 888888). */
	public static final String DEBIT = "6222021234567890123=30121010000000000", CREDIT = "6225881234567890=30121010000000000";
	protected static PayServer server;
	/** The screens a test launched: Robolectric keeps them alive, the phone destroys them once finished. */
	private static final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	@Before
	public void startServer() throws Exception {
		if (Boolean.getBoolean("log")) {
			ShadowLog.stream = System.out;
		}
		if (server == null) {
			server = PayServer.start();
		}
		server.reset();
		StaticData.URL = server.url();
		StaticData.isLogin = false;
		StaticData.mMerchantInfo = new MerchantInfo();
		StaticData.mOperatorId = "";
		StaticData.mUserType = UserType.Merchant;
		StaticData.currency = 0;
		StaticData.mHasMsg = false;
		SingleToast.mToast = null;
		// The seeded merchant's reader, with no card in it yet.
		CardReader.setTerminalId(READER);
		CardReader.present(null, null);
		// No position yet, and the app's location singleton has none either.
		LocationClient.setLocation(null);
		setStatic(MyLocation.class, "mMyLocation", null);
		// The request queue and the XML unpacker are process singletons whose threads end with
		// each Robolectric test; a new test gets new ones, as a new process would.
		setStatic(ManagerCommunicateService.class, "mManager", null);
		setStatic(UnpackData.class, "mFlag", true);
		setStatic(NetCommunicateService.class, "mFlag", true);
	}

	@After
	public void destroyScreens() {
		destroy(false);
		screens.clear();
	}

	private static void destroy(boolean finishedOnly) {
		for (ActivityController<?> screen : screens) {
			if ((!finishedOnly || screen.get().isFinishing()) && !screen.get().isDestroyed()) {
				screen.pause().stop().destroy();
			}
		}
	}

	protected static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper and lets the app's threads work until the condition holds. */
	protected static void waitUntil(String what, long millis, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			// The app's clock moves with the wall clock, so its delayed tasks and timers come due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for the app to start the next activity and returns its intent. */
	protected static Intent nextStarted(long millis) {
		final Intent[] next = new Intent[1];
		waitUntil("an activity start", millis, () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Waits for the app to start the given activity and creates it from the app's intent. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Class<T> cls) {
		Intent intent = nextStarted(15000);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return launch(cls, intent);
	}

	protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).create();
		// The focus is there before the screen handles the answers to what it sent in onCreate.
		focus(controller.get());
		controller.start().postCreate(null).resume().visible().topActivityResumed(true);
		destroy(true);
		screens.add(controller);
		shadowOf(Looper.getMainLooper()).idle();
		focus(controller.get());
		return controller.get();
	}

	/**
	 * Opens a tab of the tab host. Robolectric's TabHost keeps each tab's intent without starting
	 * it, so the tab's activity is started here from that intent, as the tab host would.
	 */
	protected static <T extends Activity> T tab(TabActivityKFB tabs, int index, Class<T> cls) {
		tabs.getTabHost().setCurrentTab(index);
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(tabs.getTabHost()).getCurrentTabSpec());
		assertEquals(cls.getName(), spec.getContentAsIntent().getComponent().getClassName());
		T child = launch(cls, spec.getContentAsIntent());
		shadowOf(tabs).setCurrentActivity(child);
		return child;
	}

	/** As on the phone, the first focusable view of a new screen has the focus. */
	protected static void focus(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		if (decor.findFocus() == null) {
			decor.requestFocus();
		}
		shadowOf(activity).setCurrentFocus(decor.findFocus());
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	protected static String text(Activity screen, int id) {
		return text(screen.findViewById(id));
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs in on the login screen; returns the tab host the app opens. */
	protected static TabActivityKFB login(String phone, String password) {
		LoginActivity login = launch(LoginActivity.class, new Intent(app(), LoginActivity.class));
		type(login, R.id.e_phone, phone);
		type(login, R.id.e_pwd, password);
		click(login, R.id.login);
		return follow(TabActivityKFB.class);
	}

	/** Logs an operator of the seeded merchant in (the login screen switched to operator); returns the tab host. */
	protected static TabActivityKFB operatorLogin(String no, String password) {
		LoginActivity login = launch(LoginActivity.class, new Intent(app(), LoginActivity.class));
		click(login, R.id.btn_select);
		type(login, R.id.e_phone, PHONE);
		type(login, R.id.e_pwd, password);
		type(login, R.id.e_operator, no);
		click(login, R.id.login);
		return follow(TabActivityKFB.class);
	}

	/** Keys the amount on the first tab's keypad and confirms it; returns the keypad. */
	protected static ConsumeActivity keyAmount(TabActivityKFB tabs, String amount) {
		ConsumeActivity keypad = tab(tabs, 0, ConsumeActivity.class);
		for (char c : amount.toCharArray()) {
			click(keypad, c == '.' ? R.id.dot : keypad.getResources().getIdentifier("digit" + c, "id", keypad.getPackageName()));
		}
		click(keypad, R.id.equal);
		return keypad;
	}

	/** Presents the card to the reader, with the PIN its holder types on it, and plugs the audio reader in. */
	protected static SwipCardActivity swipe(String track2, String pin) {
		SwipCardActivity swip = follow(SwipCardActivity.class);
		CardReader.present(track2, pin);
		app().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		return swip;
	}

	/** The logged-in merchant chose the Bluetooth reader at this address earlier (tb_bluetooth, status "1"). */
	protected static void chooseBluetoothReader(String address) {
		MerchantEngine.getInstance().AddBluetooth(app(), new BluetoothSql(0, StaticData.mMerchantInfo.getMerId(), address, "1"));
	}

	/** A sale through the screens: amount on the keypad, card and PIN on the reader, a signature; returns the receipt. */
	protected static PaySucessActivity pay(TabActivityKFB tabs, String amount, String track2, String pin) {
		keyAmount(tabs, amount);
		swipe(track2, pin);
		return sign();
	}

	/** The cardholder signs on the signature screen the app opens; returns the receipt. */
	protected static PaySucessActivity sign() {
		SignActivity sign = follow(SignActivity.class);
		View pad = sign.findViewById(R.id.sign_view);
		long t = SystemClock.uptimeMillis();
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 300, 150, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 600, 40, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 600, 40, 0));
		click(sign, R.id.btn_ok);
		return follow(PaySucessActivity.class);
	}

	/** Tab 1's list of sales by day, once it has loaded. */
	protected static ExpandableListView transactions(TabActivityKFB tabs) {
		ExpandableListView days = (ExpandableListView) tab(tabs, 1, TransactionActivity.class).findViewById(R.id.deal_list);
		waitUntil("the list", 15000, () -> days.getExpandableListAdapter().getGroupCount() > 0);
		return days;
	}

	/** Taps the newest sale in the list; returns its detail once loaded. */
	protected static OrderInfoActivity newestOrder(ExpandableListView days) {
		days.performItemClick(null, days.getHeaderViewsCount() + 1, 0);
		OrderInfoActivity detail = follow(OrderInfoActivity.class);
		waitUntil("the detail", 15000, () -> ((TextView) detail.findViewById(R.id.mer_id)).length() > 0);
		return detail;
	}
}
