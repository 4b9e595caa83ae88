package com.ixrirel.boxpay.qpos.controllers.consume;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothAdapter;
import android.widget.TextView;

import com.ixrirel.boxpay.AppTestBase;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.TabActivityKFB;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import standin.reader.CardReader;
import standin.shadows.ShadowCardReaderDevice;

public class BluetoothPayTest extends AppTestBase {

	/** The merchant with the Bluetooth reader chosen, on the swipe screen for the amount; no audio reader is plugged. */
	private static void swipeOverBluetooth(String amount) {
		TabActivityKFB tabs = login(PHONE, PASSWORD);
		chooseBluetoothReader(ShadowCardReaderDevice.ADDRESS);
		keyAmount(tabs, amount);
		follow(SwipCardActivity.class);
	}

	@Test
	public void saleGoesThroughTheBluetoothReaderFromSwipeToReceipt() {
		swipeOverBluetooth("8.80");
		CardReader.present(DEBIT, "123456");
		PaySucessActivity receipt = sign();
		assertEquals("8.80元", ((TextView) receipt.findViewById(R.id.amount)).getText().toString());
		List<Map<String, String>> orders = server.records("order");
		assertEquals("8.80", orders.get(orders.size() - 1).get("totalFee"));
	}

	@Test
	public void bluetoothTurnedOffBeforeTheSwipeIsReportedAtOnce() {
		swipeOverBluetooth("8.80");
		BluetoothAdapter.getDefaultAdapter().disable();
		// The failed link is reported, not waited out (20 s).
		follow(PosErrorActivity.class);
	}
}
