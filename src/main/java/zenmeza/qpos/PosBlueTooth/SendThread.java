/*
 * Pairing helper: IsBonded calls the device's removeBond method by reflection and returns its
 * Boolean result; any exception, including a null result failing to unbox, is logged through L
 * with the device address and yields false.
 */
package zenmeza.qpos.PosBlueTooth;

import android.bluetooth.BluetoothDevice;

import zenmeza.qpos.Record.L;

import java.lang.reflect.Method;

final class SendThread {

	// 通过反射调用 removeBond 解除配对，成功返回 true
	static boolean IsBonded(Class<?> deviceClass, BluetoothDevice device) {
		try {
			Method removeBond = deviceClass.getMethod("removeBond");
			return (Boolean) removeBond.invoke(device);
		} catch (Exception e) {
			L.e("解除配对失败：" + device.getAddress());
			return false;
		}
	}
}
