package com.ixrirel.boxpay.qpos.controllers.consume;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.ixrirel.boxpay.AppTestBase;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.TabActivityKFB;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

import standin.reader.CardReader;
import standin.shadows.ShadowCardReaderDevice;

public class BluetoothPayTest extends AppTestBase {

	/** The merchant with the Bluetooth reader chosen keys the amount; no audio reader is plugged. Returns the swipe screen's intent. */
	private static Intent keyOverBluetooth(String amount) {
		TabActivityKFB tabs = login(PHONE, PASSWORD);
		chooseBluetoothReader(ShadowCardReaderDevice.ADDRESS);
		keyAmount(tabs, amount);
		return nextStarted(15000);
	}

	@Test
	public void saleGoesThroughTheBluetoothReaderFromSwipeToReceipt() {
		launch(SwipCardActivity.class, keyOverBluetooth("8.80"));
		// A wrong PIN first: after the server's refusal the same reader reads the card again.
		CardReader.present(DEBIT, "111111");
		waitUntil("the server's refusal", 20000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		CardReader.present(DEBIT, "123456");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		PaySucessActivity receipt = sign();
		assertEquals("8.80元", ((TextView) receipt.findViewById(R.id.amount)).getText().toString());
		List<Map<String, String>> orders = server.records("order");
		assertEquals("8.80", orders.get(orders.size() - 1).get("totalFee"));
	}

	@Test
	public void bluetoothTurnedOffBeforeTheSwipeIsReportedAtOnce() {
		Intent swipe = keyOverBluetooth("8.80");
		// Off once the screen has been created, before its looper first runs (so before it dials).
		new Handler(Looper.getMainLooper()).post(() -> BluetoothAdapter.getDefaultAdapter().disable());
		launch(SwipCardActivity.class, swipe);
		// The failed link is reported, not waited out (20 s).
		follow(PosErrorActivity.class);
	}
}
