/*
 * Covers pushed messages on the more tab and in the message centre. Messages are injected with
 * PushManager.send, and the main looper is idled so their handling runs before the screens are
 * inspected. The first test follows the badge, the list order, opening a linked message in
 * WebActivity, deleting in edit mode and the badge clearing. The second follows the notification
 * into the centre and back to tab index 3.
 */
package com.ixrirel.boxpay.qpos.controllers.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.baidu.android.pushservice.PushManager;
import com.ixrirel.boxpay.AppTestBase;
import com.ixrirel.boxpay.model.base.spec.beans.merchant.MessageCenter;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.TabActivityKFB;

import org.junit.Test;

public class MessageCenterTest extends AppTestBase {
	/**
	 * The link sent with the second message and expected as the URL the web screen loads.
	 */
	private static final String PAGE = "http://127.0.0.1/notice.html";

	@Test
	public void pushedMessagesShowTheBadgeListNewestFirstOpenTheLinkAndDeleteInEditMode() {
		TabActivityKFB tabs = login(PHONE, PASSWORD);
		PushManager.send("系统维护", "今晚22点系统维护", null);
		long first = System.currentTimeMillis();
		// The list is ordered by the time of arrival, kept to the second.
		waitUntil("the next second", 5000, () -> System.currentTimeMillis() - first > 1100);
		PushManager.send("费率调整", "新费率下月生效", PAGE);
		shadowOf(Looper.getMainLooper()).idle();

		MoreActivity more = tab(tabs, 3, MoreActivity.class);
		assertEquals(View.VISIBLE, more.findViewById(R.id.has_msg).getVisibility());
		click(more, R.id.btn_messageCenter);
		MessageCenterActivity center = follow(MessageCenterActivity.class);
		ListView list = (ListView) center.findViewById(R.id.list);
		// Position 0 is the list header, so messages start at position 1, and the newer one comes
		// first.
		assertEquals("费率调整", ((MessageCenter) list.getItemAtPosition(1)).getTitle());
		assertEquals("系统维护", ((MessageCenter) list.getItemAtPosition(2)).getTitle());

		// Position 1 is the linked message. The centre starts it for a result, so the test
		// launches WebActivity from the captured intent and then hands back RESULT_OK itself.
		list.performItemClick(null, 1, 1);
		Intent open = shadowOf(center).getNextStartedActivityForResult().intent;
		WebActivity web = launch(WebActivity.class, open);
		assertEquals(PAGE, shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
		shadowOf(center).receiveResult(open, Activity.RESULT_OK, null);

		// The first edit click shows the check boxes; child 2 is the older message's row, after
		// the header and the newer one. The second click leaves edit mode and deletes the checked
		// row.
		click(center, R.id.edit);
		((CheckBox) list.getChildAt(2).findViewById(R.id.check)).setChecked(true);
		click(center, R.id.edit);
		assertEquals(3, list.getCount()); // the header, one message, the footer
		assertEquals("费率调整", ((MessageCenter) list.getItemAtPosition(1)).getTitle());

		click(center, R.id.back);
		// The centre's result is delivered by hand; receiving RESULT_OK makes MoreActivity hide
		// the badge.
		shadowOf(more).receiveResult(new Intent(more, MessageCenterActivity.class), Activity.RESULT_OK, null);
		assertEquals(View.GONE, more.findViewById(R.id.has_msg).getVisibility());
		click(more, R.id.btn_messageCenter);
		list = (ListView) follow(MessageCenterActivity.class).findViewById(R.id.list);
		assertEquals(3, list.getCount());
		// The message kept after deletion is the one that carries a link.
		assertTrue(((MessageCenter) list.getItemAtPosition(1)).isUrl());
	}

	/**
	 * Looks the id up by name in the app's package, so views in the notification layout are found
	 * without an R constant.
	 */
	private static String text(View shown, String id) {
		return text(shown.findViewById(app().getResources().getIdentifier(id, "id", app().getPackageName())));
	}

	@Test
	public void aPushedMessagesNotificationOpensTheMessageCentreAndBackTheMoreTab() throws Exception {
		login(PHONE, PASSWORD);
		PushManager.send("系统维护", "今晚22点系统维护", null);
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager bar = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(bar).getAllNotifications().get(0);
		// apply inflates the notification's RemoteViews so their texts can be read.
		View view = shown.contentView.apply(app(), null);
		assertEquals("系统维护", text(view, "notification_title"));
		assertEquals("今晚22点系统维护", text(view, "notification_text"));

		// Sending the content intent does what a tap on the notification does.
		shown.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		MessageCenterActivity center = follow(MessageCenterActivity.class);
		assertEquals("系统维护", ((MessageCenter) ((ListView) center.findViewById(R.id.list)).getItemAtPosition(1)).getTitle());
		click(center, R.id.back);
		// Back from a centre opened this way starts the tab host on tab index 3.
		assertEquals(3, follow(TabActivityKFB.class).getTabHost().getCurrentTab());
	}
}
