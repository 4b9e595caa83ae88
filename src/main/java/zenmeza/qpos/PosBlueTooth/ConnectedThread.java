/*
 * Owns the streams of an established socket. writeData sends a command, and run reads replies,
 * gathers bytes in buffer until a packet is complete, and queues it in the manager's receivedQueue
 * for POSBluetooth.read. A read error or end of stream marks the link 8196, empties buffer and
 * queue, and returns the manager to listening if that is enabled.
 */
package zenmeza.qpos.PosBlueTooth;

import android.bluetooth.BluetoothSocket;

import zenmeza.qpos.Controller.Packet;
import zenmeza.qpos.Controller.util;
import zenmeza.qpos.Record.L;
import zenmeza.qpos.Record.Lw;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class ConnectedThread extends Thread {
    private POSBluetooth bluetooth;        // 蓝牙实例
    private final BluetoothSocket socket;   // 蓝牙套接字
    private final InputStream inputStream;  // 输入流
    private final OutputStream outputStream; // 输出流
    private final ByteArrayOutputStream buffer; // 缓存输出流
    /* 期望接收数据包长度 */
    private int expectedLength;

    public ConnectedThread(POSBluetooth bluetooth, BluetoothSocket socket) {
        this.bluetooth = bluetooth;
        InputStream tmpIn = null;
        OutputStream tmpOut = null;
        L.e("Connected create");
        this.socket = socket;

        try {
            tmpIn = socket.getInputStream();
            tmpOut = socket.getOutputStream();
        } catch (IOException e) {
            L.e("Connected sockets not created");
        }

        inputStream = tmpIn;
        outputStream = tmpOut;

        buffer = new ByteArrayOutputStream();
    }

    /**
     * 写入外设中要发送的数据
     *
     * @param data      到发送的数据
     * @param pktLength 数据包长度，-1 表示不校验包长
     * @return 返回状态码
     */
    public final int writeData(byte[] data, int pktLength) {
        int ret = 0;

        try {
            // Buffer and queue are emptied before sending, so leftover bytes or replies from an
            // earlier exchange are not merged with, or mistaken for, this reply.
            buffer.reset();
            bluetooth.clearQueue();
            L.e("开始发送数据");
            outputStream.write(data);
            // -1 queues each chunk as it is read; any other value makes run wait for a complete
            // packet, and only whether it is -1 matters in run.
            expectedLength = pktLength;
        } catch (IOException e) {
            L.e("Connected socket failed-->write");
            ret = 9986;
        }
        return ret;
    }

    public final void cancel() {
        L.e("cancel ConnectedThread");
        try {
            socket.close();
        } catch (IOException e) {
            L.e("Connected socket disconnect failed");
        }
    }

    @Override
    public final void run() {
        L.e("BEGIN Connected");

        // Each read takes at most 100 bytes, so longer replies arrive over several reads and are
        // joined in buffer.
        byte[] reader = new byte[100];
        int rdCnt;
        while (true) {
            try {
                rdCnt = inputStream.read(reader);
                if (rdCnt == -1) {
                    throw new IOException("end of stream");
                }

                if (rdCnt != -1) {
                    buffer.write(reader, 0, rdCnt);

                    byte[] receiveData = buffer.toByteArray();


                    L.e(util.byteArray2Hex(receiveData));

                    if (expectedLength != -1) {
                        if (!Packet.BaseValidLength(receiveData)) {
                            // Keeps the bytes and waits for more, e.g. 40 bytes and then 30 more
                            // are checked again as one 70-byte array.
                            continue;
                        }
                    }
                }

                synchronized (POSBluetooth.queueLock) {
                    // 只保留最新的收到的包
                    while (bluetooth.receivedQueue.size() > 1) {
                        L.e("POLL:" + bluetooth.receivedQueue.poll());
                    }
                    // 放入队列
                    bluetooth.receivedQueue.offer(buffer.toByteArray());
                }
                // 接受数据
                String msg = util.byteArray2Hex(buffer.toByteArray());

                // Reset after queuing so the next reply starts from an empty buffer.
                buffer.reset();

                Lw.WriteLog(bluetooth.context, "READ：" + msg);
                L.e("READ:" + msg);
            } catch (IOException e) {
                bluetooth.changeState(8196);
                L.e("Connection Lost is:Connected socket failed-->read");
                buffer.reset();
                bluetooth.clearQueue();
                bluetooth.startAccept();
                break;
            }
        }
    }
}
