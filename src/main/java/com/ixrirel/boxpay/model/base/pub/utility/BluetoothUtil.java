/*
 * Wraps the default Bluetooth adapter, which is captured once per instance, to check or toggle its
 * state and to start or cancel discovery.
 */
package com.ixrirel.boxpay.model.base.pub.utility;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

/**
 * <p>
 * <b>类说明：<b>蓝牙工具类
 * <p>
 */
public class BluetoothUtil {

	private BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();

	public boolean isEnable() {
		// getDefaultAdapter returns null on devices without Bluetooth, and this check reports that
		// as disabled.
		return mAdapter != null && mAdapter.isEnabled();
	}

	/**
	 * 打开时请求用户允许（结果回到activity的onActivityResult），关闭时直接关闭适配器
	 */
	public void setEnable(Activity activity, boolean on, int requestCode) {
		if (on) {
			activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
		} else {
			mAdapter.disable();
		}
	}

	public boolean isDiscovering() {
		return mAdapter.isDiscovering();
	}

	public void StartScan() {
		mAdapter.startDiscovery();
	}

	public void StopScan() {
		mAdapter.cancelDiscovery();
	}
}
