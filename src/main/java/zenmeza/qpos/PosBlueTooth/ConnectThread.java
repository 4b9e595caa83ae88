/*
 * Makes one outgoing RFCOMM connection to a chosen device on a background thread. On success it
 * hands the socket to POSBluetooth.connected. On failure it reports 8196 and asks the manager to
 * resume listening. cancel closes the socket, which aborts a blocking connect.
 */
package zenmeza.qpos.PosBlueTooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import zenmeza.qpos.Record.L;

import java.io.IOException;

final class ConnectThread extends Thread {
    private POSBluetooth bluetooth;                // 蓝牙实例
    private final BluetoothSocket socket;          // 蓝牙套接字
    private final BluetoothDevice device;      // 蓝牙设备

    public ConnectThread(POSBluetooth bluetooth, BluetoothDevice device) {
        this.bluetooth = bluetooth;

        L.e("Connect create");
        this.device = device; // 设置设备
        BluetoothSocket tmp = null;

        try {
            BluetoothReflect.isLegacyMode();
            // 根据UUID设置bluetoothSocket
            tmp = device.createInsecureRfcommSocketToServiceRecord(POSBluetooth.SERVICE_UUID);

        } catch (IOException e) {
            L.e("Connect sockets not created");
        }

        socket = tmp;

    }

    public final void cancel() {
        L.e("cancel ConnectThread");
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException e) {
            L.e("Connect socket disconnect failed");
        }
    }

    @Override
    public final void run() {
        L.e("Connect BEGIN");
        //取消搜索设备
        POSBluetooth.bluetoothAdapter.cancelDiscovery();
        // 套接字未能创建时报告连接断开
        if (socket == null) {
            bluetooth.changeState(8196);
            return;
        }
        //尝试连接设备
        try {
            socket.connect();
        } catch (IOException e) {
            bluetooth.changeState(8196);
            L.e("Connection Failed is:Connect socket failed");
            try {
                socket.close();
            } catch (IOException e2) {
                L.e("Could not close unwanted Socket");
            }
            bluetooth.startAccept();
        }

        synchronized (bluetooth) {
            // The check also drops the socket if Close or a new connectTo moved the manager away
            // from 8194 meanwhile; connectTo is synchronized, so this block waits until it has set
            // 8194.
            if (8194 == bluetooth.getState()) {
                //重置connectThread线程
                bluetooth.connectThread = null;
                bluetooth.connected(socket, device);
            }
        }
    }
}
