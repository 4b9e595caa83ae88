/*
 * Listens for incoming RFCOMM connections on the shared service UUID and either passes each
 * accepted socket to POSBluetooth.connected or closes it, depending on the manager's state. cancel
 * closes the server socket, which makes a blocked accept throw and ends the loop.
 */
package zenmeza.qpos.PosBlueTooth;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import zenmeza.qpos.Record.L;

import java.io.IOException;

final class AcceptThread extends Thread {
    private POSBluetooth bluetooth;// 蓝牙实例
    private final BluetoothServerSocket serverSocket;// 服务器套接字

    public AcceptThread(POSBluetooth bluetooth) {
        this.bluetooth = bluetooth;

        L.e("Accept create");

        BluetoothServerSocket tmp = null;

        try {
            BluetoothReflect.isLegacyMode();
            // If creation fails, serverSocket stays null and run skips the loop entirely.
            tmp = POSBluetooth.bluetoothAdapter.listenUsingInsecureRfcommWithServiceRecord("BluetoothMode",
                                                                            POSBluetooth.SERVICE_UUID);

        } catch (IOException e) {
            L.e("Accept not created");
        }
        //创建服务器套接字
        serverSocket = tmp;
    }

    public final void cancel() {
        L.e("cancel AcceptThread");
        try {
            //关闭服务器套接字
            if (serverSocket != null) serverSocket.close();
        } catch (IOException e) {
            L.e("close() of server failed");
        }
    }

    @Override
    public final void run() {
        BluetoothSocket socket = null;
        L.e("Accept BEGIN");
        // The loop stops once the link is up (8195), and connected itself sets that state.
        while (serverSocket != null && bluetooth.state != 8195) {
            //阻塞等待客户端连接
            try {
                socket = serverSocket.accept();
            } catch (IOException e) {
                L.e("accept() failed");
                break;
            }
            if (socket != null) {
                // Locking the manager makes the state check and the handover atomic with its
                // synchronized methods.
                synchronized (bluetooth) {
                    switch (bluetooth.state) {
                        // Idle or already connected: the incoming socket is not wanted.
                        case 8192:
                        case 8195:
                            try {
                                socket.close();
                            } catch (IOException e) {
                                L.e("Could not close unwanted ServerSocket");
                            }
                            break;
                        // Listening, connecting or disconnected: this incoming connection replaces
                        // any outgoing attempt.
                        case 8193:
                        case 8194:
                        case 8196:
                            bluetooth.connected(socket, socket.getRemoteDevice());
                            break;
                    }

                }
            }

        }
        L.e("END AcceptThread");
    }
}
