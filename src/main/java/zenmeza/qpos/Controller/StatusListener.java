/*
 * Callbacks for the reader's status codes, data sent and received, plug state, Bluetooth name and
 * remote device, and connection and communication timings.
 */
package zenmeza.qpos.Controller;

import zenmeza.qpos.PosBlueTooth.DeviceBean;

/**
 * 应用接收读卡器状态的回调，由 POSManage 在其 Handler 线程上调用
 */
public interface StatusListener {
	void onStatus(int status);

	void onSendData(String data);

	void onReceiveData(String data);

	void onPlug(boolean plugged);

	void LocalBTNameChanged(String name);

	void RemoteBTDevice(DeviceBean device);

	void onConnTimeConsuming(long ms);

	void onCommTimeConsuming(long ms);
}
