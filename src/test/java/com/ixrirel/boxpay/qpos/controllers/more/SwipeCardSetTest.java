/*
 * Tests the choice of card reader. It covers pairing a Bluetooth reader found in a scan, refusing
 * one whose terminal belongs to another merchant, showing one that is still pairing, switching to
 * the audio reader and paying with it, and restarting the app when the pairing screen lacks login
 * state. chosen() reads the stored reader through MerchantEngine for StaticData.mMerchantInfo, so
 * it needs login to have run first. The scanned reader is the device with ShadowCardReaderDevice's
 * name and address.
 */
package com.ixrirel.boxpay.qpos.controllers.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrirel.boxpay.AppTestBase;
import com.ixrirel.boxpay.model.base.spec.beans.merchant.BluetoothSql;
import com.ixrirel.boxpay.model.engine.busi.mertchant.MerchantEngine;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.TabActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.login.InitActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.reader.CardReader;
import standin.shadows.ShadowCardReaderDevice;

public class SwipeCardSetTest extends AppTestBase {

	private static BluetoothSql chosen() {
		return MerchantEngine.getInstance().GetBlueDecice(app(), StaticData.mMerchantInfo.getMerId());
	}

	private static SwipeCardSetActivity setting(TabActivityKFB tabs) {
		click(tab(tabs, 3, MoreActivity.class), R.id.btn_swipeCardSet);
		return follow(SwipeCardSetActivity.class);
	}

	@Test
	public void bluetoothReaderIsFoundPairedAndChosen() {
		SwipeCardSetActivity set = setting(login(PHONE, PASSWORD));
		click(set, R.id.btn_wife);
		// Confirming the dialog asks the system to enable Bluetooth with ACTION_REQUEST_ENABLE.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		Intent enable = nextStarted(1000);
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
		// The user allows it and the phone turns Bluetooth on.
		BluetoothAdapter.getDefaultAdapter().enable();
		// The result is delivered by hand; with Bluetooth now on, the setting screen moves on to
		// the scan.
		shadowOf(set).receiveResult(enable, Activity.RESULT_OK, null);
		BluetoothConnectActivity scan = follow(BluetoothConnectActivity.class);
		ListView list = (ListView) scan.findViewById(R.id.list);
		// The scan is asynchronous, so the test polls until exactly one device is listed.
		waitUntil("the reader in the list", 5000, () -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(ShadowCardReaderDevice.NAME, ((TextView) row.findViewById(R.id.name)).getText().toString());
		// A device that is not yet bonded is labelled bluetooth_pair.
		assertEquals(scan.getString(R.string.bluetooth_pair), ((TextView) row.findViewById(R.id.pair)).getText().toString());

		// Tapping the row bonds the device. BluetoothActivity and then SetUpActivity follow, and
		// status "1" stores the Bluetooth reader as chosen, together with its address.
		list.performItemClick(row, 0, 0);
		assertEquals(BluetoothDevice.BOND_BONDED, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ShadowCardReaderDevice.ADDRESS).getBondState());
		follow(BluetoothActivity.class);
		SetUpActivity done = follow(SetUpActivity.class);
		assertEquals("1", chosen().getStatus());
		assertEquals(ShadowCardReaderDevice.ADDRESS, chosen().getAddress());
		click(done, R.id.btn_back);
		// Back from set-up starts the tab host with Index 3. The default of 0 makes a missing
		// extra fail.
		assertEquals(3, nextStarted(1000).getIntExtra("Index", 0));
	}

	@Test
	public void readerOfAnotherMerchantIsNotPaired() {
		// A terminal id that does not match this merchant makes the pairing screen finish with
		// RESULT_OK, start nothing and store no reader.
		CardReader.setTerminalId("88000000000000000009");
		login(PHONE, PASSWORD);
		BluetoothActivity pair = launch(BluetoothActivity.class,
				new Intent(app(), BluetoothActivity.class).putExtra("Address", ShadowCardReaderDevice.ADDRESS));
		waitUntil("the refusal", 15000, pair::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(pair).getResultCode());
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertNull(chosen());
	}

	@Test
	public void readerBeingPairedIsLabelledSoAndTappingItWaits() {
		login(PHONE, PASSWORD);
		BluetoothAdapter.getDefaultAdapter().enable();
		// Marking the device as bonding before the scan gives its row the bluetooth_pairing label.
		shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ShadowCardReaderDevice.ADDRESS)).setBondState(BluetoothDevice.BOND_BONDING);
		BluetoothConnectActivity scan = launch(BluetoothConnectActivity.class, new Intent(app(), BluetoothConnectActivity.class));
		ListView list = (ListView) scan.findViewById(R.id.list);
		waitUntil("the reader in the list", 5000, () -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(scan.getString(R.string.bluetooth_pairing), ((TextView) row.findViewById(R.id.pair)).getText().toString());
		list.performItemClick(row, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// Tapping a device that is still bonding starts no screen.
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void audioReaderIsChosenInsteadOfTheBluetoothOneAndPays() {
		TabActivityKFB tabs = login(PHONE, PASSWORD);
		// A Bluetooth reader chosen earlier, now out of reach.
		chooseBluetoothReader("00:0C:BF:88:00:02");
		SwipeCardSetActivity set = setting(tabs);
		// The stored Bluetooth choice marks the Bluetooth label as in use.
		assertEquals("蓝牙刷卡器（当前使用）", text(set, R.id.tv_wife));
		click(set, R.id.btn_line);
		// The audio button rewrites the stored choice to status "0" and moves the in-use marker to
		// the audio label.
		assertEquals("0", chosen().getStatus());
		assertEquals("音频刷卡器（当前使用）", text(set, R.id.tv_line));
		assertEquals("蓝牙刷卡器", text(set, R.id.tv_wife));
		// A 12.50 sale showing its amount proves the audio reader serves payments while the
		// earlier Bluetooth reader is out of reach.
		assertEquals("12.50元", text(pay(tabs, "12.50", DEBIT, "123456"), R.id.amount));
	}

	@Test
	public void pairingScreenRestartsTheAppWhenItsStateWasLost() {
		// Without a login, creating the pairing screen finishes it at once and starts
		// InitActivity.
		ActivityController<BluetoothActivity> pair = Robolectric.buildActivity(BluetoothActivity.class,
				new Intent(app(), BluetoothActivity.class).putExtra("Address", ShadowCardReaderDevice.ADDRESS)).create();
		assertTrue(pair.get().isFinishing());
		assertEquals(InitActivity.class.getName(), nextStarted(1000).getComponent().getClassName());
		// Destroying the controller ends the activity before the test returns.
		pair.destroy();
	}
}
