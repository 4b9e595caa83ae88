/*
 * Singleton that keeps one classic Bluetooth serial link to a terminal using three worker threads:
 * ConnectThread dials out, AcceptThread listens when accepting is enabled, and ConnectedThread
 * reads replies into receivedQueue. The link state is the int state; it changes only through
 * changeState, which also posts event 3073 with the new value. write calls Start, which dials the
 * stored address and polls until connected, failed or timed out, and then hands the bytes to
 * ConnectedThread; read later takes replies from the queue. The synchronized methods share the
 * instance monitor with the blocks in which the threads lock the manager, so state checks and
 * handovers do not interleave.
 */
package zenmeza.qpos.PosBlueTooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import zenmeza.qpos.Controller.Event;
import zenmeza.qpos.Controller.POS;
import zenmeza.qpos.Controller.util;
import zenmeza.qpos.Record.L;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;

public final class POSBluetooth extends POS {

    /**
     * Stays null while the device has no adapter, so getInstance can return null; Destroy clears
     * it so a later call builds a new one.
     */
    private static POSBluetooth instance = null;
    /**
     * Static so the worker threads can reach it without an instance reference.
     */
    static BluetoothAdapter bluetoothAdapter;
    /**
     * The well-known Serial Port Profile UUID, used both to dial out and to listen.
     */
    static final UUID SERVICE_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Number of sleep_ms(100) polls Start makes while connecting; the default of 200 gives about
     * 20 seconds.
     */
    private int connectTimeout;
    private StringBuilder address;
    private BroadcastReceiver receiver;
    Context context;
    private AcceptThread acceptThread;
    ConnectThread connectThread;
    private boolean acceptEnabled;
    // 8192 空闲, 8193 监听, 8194 连接中, 8195 已连接, 8196 连接断开
    int state;
    private ConnectedThread connectedThread;

    static final byte[] queueLock = new byte[0];
    /**
     * Raw queue of byte[] replies, guarded by queueLock; ConnectedThread keeps it to at most two
     * entries.
     */
    Queue receivedQueue;

    private POSBluetooth() {
        connectTimeout = 200;
        address = new StringBuilder();
        receiver = new StateReceiver(this);
        acceptEnabled = false;
        state = 8192;
        receivedQueue = new LinkedList<>();
    }

    /**
     * Returns 8194 once a connect attempt has started, 8448 for a malformed address, and 8449 when
     * no device object comes back. This method holds the monitor, so the new ConnectThread cannot
     * finish its own state check until changeState(8194) below has run.
     */
    private synchronized int connectTo(String blueToothAddress) {
        int ret = 8194;
        L.e("BT connecting to: " + blueToothAddress);
        // 检查蓝牙地址是否有效
        if (!BluetoothAdapter.checkBluetoothAddress(blueToothAddress)) {
            ret = 8448;
        } else {// 获取设备对象
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(blueToothAddress);

            if (device == null) {// 设备无效
                ret = 8449;
            } else {
                if (state == 8194) {
                    cancelConnectThread();
                }
                cancelConnectedThread();
                // 尝试连接蓝牙设备
                connectThread = new ConnectThread(this, device);
                connectThread.start();
                // 设置状态
                changeState(8194);
            }
        }
        return ret;
    }

    /**
     * Every call is announced, even when the value does not change.
     */
    synchronized void changeState(int state) {
        L.e("before:" + this.state + "~after:" + state);
        this.state = state;
        setEvent(3073, state);// 发送通知
    }

    /**
     * Called by the accept and connect threads while they hold this monitor; all three workers are
     * cancelled first, so the new ConnectedThread is the only one left running.
     */
    synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        L.e("BT connected to: " + device.getAddress());
        cancelConnectThread();
        cancelConnectedThread();
        cancelAcceptThread();
        changeState(8195);
        connectedThread = new ConnectedThread(this, socket);
        connectedThread.start();
    }

    /**
     * Does nothing unless accepting is enabled; the state becomes 8193 even when a live accept
     * thread is reused.
     */
    synchronized void startAccept() {
        L.e("BT startAcceptListen is:" + acceptEnabled);
        /* 开启服务器模式 */
        if (acceptEnabled) {
            cancelConnectThread();
            cancelConnectedThread();
            changeState(8193);

            if (acceptThread == null || !acceptThread.isAlive()) {
                acceptThread = new AcceptThread(this);
                acceptThread.start();
            }
        }
    }

    private void cancelConnectThread() {
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
    }

    private void cancelConnectedThread() {
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
    }

    private void cancelAcceptThread() {
        if (acceptThread != null) {
            acceptThread.cancel();
            acceptThread = null;
        }
    }

    /**
     * Looks up the adapter on every call until one exists.
     */
    public static synchronized POSBluetooth getInstance() {
        if (instance == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null) {
                instance = new POSBluetooth();
            }
        }
        return instance;
    }

    final void clearQueue() {
        synchronized (queueLock) {
            receivedQueue.clear();
        }
    }

    /**
     * Unregister errors, such as the receiver never having been registered, are logged and
     * ignored.
     */
    @Override
    public final void CancelListener() {
        if (context != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                L.e("蓝牙注销广播异常！");
            }
        }
        context = null;
        super.CancelListener();
    }

    /**
     * Ends all three workers, drops queued replies and returns to idle (8192).
     */
    @Override
    public final synchronized void Close() {
        L.e("stop all Thread");
        cancelConnectThread();
        cancelConnectedThread();
        cancelAcceptThread();
        // 清空队列
        clearQueue();
        cancelBTDiscovery();
        changeState(8192);
    }

    /**
     * When Bluetooth is already off, it posts 7939, the same code StateReceiver sends for
     * STATE_OFF, and reports success.
     */
    @Override
    public final boolean CloseBT() {
        if (isBTEnabled()) {
            Close();
            return bluetoothAdapter.disable();
        } else {
            setEvent(3073, 7939);
            return true;
        }
    }

    @Override
    public final void Destroy() {
        super.Destroy();
        bluetoothAdapter = null;
        instance = null;
    }

    /**
     * When Bluetooth is already on, it posts 7937, the same code StateReceiver sends for STATE_ON.
     */
    @Override
    public final boolean OpenBT() {
        if (!isBTEnabled()) {
            return bluetoothAdapter.enable();
        } else {
            setEvent(3073, 7937);
            return true;
        }
    }

    /**
     * Closing first drops the current link, so the next Start dials the new address.
     */
    @Override
    public final boolean SetBlueToothAddress(String address) {
        Close();
        this.address.setLength(0);
        this.address.append(address);
        L.e("设置的蓝牙地址：" + this.address.toString());
        return true;
    }

    @Override
    protected final int Start() {

        int ret;
        if (8195 == getState()) {
            ret = 8195;
        } else {
            L.e("连接的蓝牙地址：" + address.toString());
            ret = connectTo(address.toString());
            // Only a started attempt is polled; 8448 or 8449 from connectTo is returned as is.
            if (ret == 8194) {
                for (int i = 0; i < connectTimeout; i++) {
                    L.e("BT STATE_CONNECTING");
                    if (8195 == getState()) {
                        return 8195;
                    }
                    // Any state other than connecting ends the wait; for example, a failed
                    // ConnectThread leaves 8196, or 8193 when accepting is enabled, and both
                    // return 8196.
                    if (8195 != getState()
                            && 8194 != getState()) {
                        return 8196;
                    }
                    // A false result from sleep_ms closes everything and returns 8450; running out
                    // of polls returns 8451, e.g. after setConnectTimer(30) that means 300 polls.
                    if (!sleep_ms(100)) {
                        Close();
                        return 8450;
                    }
                }
                // 连接超时
                Close();
                return 8451;
            }
        }
        return ret;
    }

    @Override
    public final boolean cancelBTDiscovery() {
        if (!isBTEnabled())
            return false;

        if (bluetoothAdapter.isDiscovering()) {
            return bluetoothAdapter.cancelDiscovery();
        } else
            return true;
    }

    /**
     * Returns an empty list when Bluetooth is off; rssi is set to 0 for each bonded device.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public final ArrayList getBTBondedDevices() {
        ArrayList<DeviceBean> devices = new ArrayList<>();
        if (isBTEnabled()) {
            Set<BluetoothDevice> p = bluetoothAdapter.getBondedDevices();
            if (p != null) {
                for (BluetoothDevice device : p) {
                    devices.add(new DeviceBean(device.getName(), device.getAddress(), device.getBondState(), 0));
                }
            }
        }
        return devices;

    }

    @Override
    public final String getBTVersion() {
        if (context == null) {
            return "unknown";
        } else {
            // "4.0" is reported only when the system declares Bluetooth Low Energy support;
            // otherwise, or without a context, the result is "unknown".
            if (context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
                return "4.0";
            } else {
                return "unknown";
            }
        }
    }

    @Override
    public final DeviceBean getLocalBTDevice() {
        // bondState is filled with Integer.MIN_VALUE and rssi with 0.
        return new DeviceBean(bluetoothAdapter.getName(), bluetoothAdapter.getAddress(), -2147483648, 0);
    }

    @Override
    public final int getState() {
        return state;
    }

    @Override
    public final boolean isBTDiscovering() {
        if (!isBTEnabled()) {
            return false;
        }

        return  bluetoothAdapter.isDiscovering();
    }

    @Override
    public final boolean isBTEnabled() {
        return bluetoothAdapter.isEnabled();
    }

    @Override
    public final byte[] read() {
        // When not connected, this returns the bytes of util.IntToHex(9988) instead of null, so
        // callers must tell that apart from a reply; when connected with nothing queued, it
        // returns null.
        if (8195 != getState()) {
            L.e("Bluetooth DISCONNECT!");
            return util.IntToHex(9988);
        } else {
            synchronized (queueLock) {
                if (receivedQueue.size() > 0) {
                    return (byte[]) receivedQueue.poll();
                }
                return null;
            }
        }
    }

    @Override
    public final boolean removeAllBonded() {
        if (!isBTEnabled())
            return false;

        // Close runs first, so no link is active while bonds are processed.
        Close();

        Iterator itor = getBTBondedDevices()
                .iterator();

        BluetoothDevice device;
        DeviceBean deviceBean;

        while (itor.hasNext()) {
            deviceBean = (DeviceBean) itor.next();

            // An invalid entry returns false at once, leaving the remaining devices unprocessed.
            if (!BluetoothAdapter.checkBluetoothAddress(deviceBean
                    .getAddress()))
                return false;

            device = bluetoothAdapter.getRemoteDevice(deviceBean.getAddress());

            if (device == null)
                return false;

            SendThread.IsBonded(device.getClass(), device);
        }
        return true;
    }

    @Override
    public final boolean removeBonded(String address) {
        if (!isBTEnabled())
            return false;

        BluetoothDevice device;

        if (!BluetoothAdapter.checkBluetoothAddress(address))
            return false;

        device = bluetoothAdapter.getRemoteDevice(address);

        if (device == null)
            return false;

        // Close runs only after the address checks pass, so an invalid address leaves the current
        // link intact.
        Close();
        return SendThread.IsBonded(device.getClass(), device);
    }

    @Override
    public final synchronized void setBTAccept(boolean setting) {
    	/* 蓝牙做从设备，接收连接 */
        acceptEnabled = setting;
        // Enabling starts listening at once; disabling stops the listener but leaves any connected
        // link alone.
        if (setting) {
            startAccept();
        } else {
            cancelAcceptThread();
        }
    }

    @Override
    public final boolean setConnectTimer(int second) {
        // Accepts 1 to 1800 seconds and stores ten polls per second, e.g. 30 gives 300; other
        // values are rejected and the old timeout is kept.
        if ((second > 0) && (second <= 1800)) {
            connectTimeout = (second * 10);
            return true;
        }
        return false;
    }

    @Override
    public final boolean setListener(Context appContext, Event event) {
        super.setListener(appContext, event);
        if (appContext == null)
            return false;

        // The previous registration is removed first, so the same receiver is not registered
        // twice.
        if (context != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                L.e("蓝牙注销广播崩溃");
            }
        }

        context = appContext;
        boolean registered = false;
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            filter.setPriority(1000);
            context.registerReceiver(receiver, filter);
            registered = true;

            // Posts the current adapter state right away, so the listener starts from a known
            // value.
            if (isBTEnabled())
                setEvent(3073, 7937);
            else
                setEvent(3073, 7939);
        } catch (Exception e) {
            L.e("蓝牙注册广播异常！");
        }
        return registered;
    }

    @Override
    public final boolean startBTDiscovery() {
        if (!isBTEnabled())
            return false;

        // A running discovery is cancelled so that a fresh one starts.
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        return bluetoothAdapter.startDiscovery();
    }

    @Override
    public final int write(byte[] data, int expectLength, int readDelayInMs, boolean closeAfterDone) {
        // Start's code is not returned; the connection check below decides whether the data is
        // sent.
        Start();
        ConnectedThread thread;
        synchronized (this) { // 同步操作
            // The thread is read under the monitor, but writeData runs outside it, so a blocking
            // socket write does not hold the lock the worker threads need.
            thread = connectedThread;
            if (state != 8195 || thread == null) {
                L.e("Write to NOT connected BT, ignored");
                return 8196;
            }
        }
        return thread.writeData(data, expectLength);
    }
}
