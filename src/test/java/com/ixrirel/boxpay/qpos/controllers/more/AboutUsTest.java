/*
 * Exercises the about screen reached from the fourth tab of the logged-in tab host: its guide and
 * notice, the update check and download, and the feedback form. Each test starts with about(),
 * which logs in, opens tab index 3 as MoreActivity, clicks the about button and takes the
 * AboutUsActivity that click started. Asynchronous work, such as the update check, the download
 * and the feedback reply, is awaited with waitUntil polls on the latest dialog or toast, capped at
 * ten seconds. The update test sets system properties around the server calls and clears them in
 * finally blocks, so later tests see the server's default behaviour.
 */
package com.ixrirel.boxpay.qpos.controllers.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrirel.boxpay.AppTestBase;
import com.ixrirel.boxpay.model.engine.busi.app.UpdateService;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.login.GuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

public class AboutUsTest extends AppTestBase {

	private AboutUsActivity about() {
		// Tab index 3 is the fourth tab; the more screen's about button leads to the screen under
		// test.
		MoreActivity more = tab(login(PHONE, PASSWORD), 3, MoreActivity.class);
		click(more, R.id.btn_aboutus);
		return follow(AboutUsActivity.class);
	}

	@Test
	public void theGuideReturnsToAboutAndTheNoticeShowsItsText() {
		AboutUsActivity about = about();
		click(about, R.id.btn_guide);
		GuideActivity guide = follow(GuideActivity.class);
		click(guide, R.id.btn);
		// The guide's button finishes the guide with RESULT_OK and starts nothing, so control
		// falls back to the about screen still beneath it.
		assertTrue(guide.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
		assertNull(shadowOf(app()).getNextStartedActivity());

		click(about, R.id.btn_attention);
		// The notice click shows a dialog at once, so the latest dialog is its own; its EditText
		// must hold the notice string resource.
		EditText text = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et);
		assertEquals(about.getString(R.string.aboutus_attention_weixin_num), text.getText().toString());
	}

	@Test
	public void aNewerReleaseIsOfferedAndDownloadedIntoTheAppsFile() throws Exception {
		// The property exists only while server.reset() runs, which is where it takes effect here.
		// Clearing it in finally keeps it out of later tests even if reset throws.
		System.setProperty("payserver.versionCode", "2");
		try {
			server.reset();
		} finally {
			System.clearProperty("payserver.versionCode");
		}
		// With a mounted card the first download is expected on external storage, under the
		// hefutong folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AboutUsActivity about = about();
		click(about, R.id.btn_update);
		waitUntil("the offer", 10000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Accepting the offer should start UpdateService. Idling the main looper lets pending
		// main-thread work run before the started service is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent start = shadowOf(app()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
		// Robolectric does not run started services by itself, so the test builds one from the
		// captured intent and delivers a single start command with flags 0 and startId 1.
		Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
		// The success toast is the signal that the file is complete, so the content check below
		// runs only after it.
		waitUntil("the download", 10000, () -> "BoxPay下载成功".equals(toast()));
		File apk = new File(Environment.getExternalStorageDirectory(), "hefutong/BoxPay.apk");
		// The bytes must equal the server's body for version 2, so a partial or stale file fails
		// here.
		assertEquals("update 1.0 (2)", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
		NotificationManager bar = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// The first notification's content intent wraps the install intent, whose data must be the
		// URI of the file just written.
		Intent install = shadowOf(shadowOf(bar).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(Uri.fromFile(apk), install.getData());

		// Without an SD card the download goes into the app's files, and the install points at it.
		// This time the server sends the file without its length.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ShadowToast.reset();
		System.setProperty("payserver.chunked", "true");
		try {
			// The same start intent is reused, but a fresh service instance is built for this run.
			Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
			waitUntil("the download", 10000, () -> "BoxPay下载成功".equals(toast()));
		} finally {
			System.clearProperty("payserver.chunked");
		}
		// getFileStreamPath names the file in the app's private files directory, where the
		// download is expected when storage is removed.
		apk = app().getFileStreamPath("BoxPay.apk");
		assertEquals("update 1.0 (2)", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
		install = shadowOf(shadowOf(bar).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(Uri.fromFile(apk), install.getData());

		// A folder where the file should go can't be written: the download says it failed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File folder = new File(Environment.getExternalStorageDirectory(), "hefutong/BoxPay.apk");
		// The first download left a file at this path, so delete succeeds; a directory of the same
		// name then makes writing the file fail.
		assertTrue(folder.delete() && folder.mkdir());
		ShadowToast.reset();
		Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
		waitUntil("the failure", 10000, () -> "BoxPay下载失败".equals(toast()));
	}

	@Test
	public void anUpToDateAppSaysSo() {
		AboutUsActivity about = about();
		// Clearing toasts from login means the first toast seen is the update check's answer.
		ShadowToast.reset();
		click(about, R.id.btn_update);
		waitUntil("the answer", 10000, () -> toast() != null);
		assertEquals("已是最新版本", toast());
		// With the server's default version there is no newer release, so no offer dialog appears.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	private FeedBackActivity feedBack(AboutUsActivity about) {
		click(about, R.id.btn_feedBack);
		return follow(FeedBackActivity.class);
	}

	@Test
	public void feedbackReachesTheServer() {
		FeedBackActivity feedBack = feedBack(about());
		type(feedBack, R.id.et_num, "希望增加交易导出功能");
		// The counter shows the typed length over the limit of 320: the ten-character text gives
		// 10/320.
		assertEquals("10/320", ((TextView) feedBack.findViewById(R.id.tv_num)).getText().toString());
		click(feedBack, R.id.btn_send);
		waitUntil("the server's answer", 10000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(feedBack.getString(R.string.toast_34), shadowOf(done).getTitle());
		// server.records("feedback") holds what the server received, so this proves the text
		// arrived unchanged.
		assertEquals("希望增加交易导出功能", server.records("feedback").get(0).get("text"));
	}

	@Test
	public void anEmptyOrTooLongTextIsRefusedByTheApp() {
		FeedBackActivity feedBack = feedBack(about());
		// An empty text is refused locally with toast_33.
		click(feedBack, R.id.btn_send);
		assertEquals(feedBack.getString(R.string.toast_33), toast());
		// 321 characters, one over the limit, are refused with toast_32.
		type(feedBack, R.id.et_num, String.join("", Collections.nCopies(321, "字")));
		click(feedBack, R.id.btn_send);
		assertEquals(feedBack.getString(R.string.toast_32), toast());
		// Neither refusal reaches the server.
		assertTrue(server.records("feedback").isEmpty());
	}
}
