/*
 * Turns the system Bluetooth broadcasts registered in POSBluetooth.setListener into setEvent calls
 * on the manager. The local name goes out as event 3077, a discovered device as 3078 with a
 * DeviceBean, and adapter, discovery and bond changes as event 3073 with a status code. Codes 7936
 * to 7939 follow the adapter turning on, on, turning off and off; 7940 and 7941 mark discovery
 * start and finish; 7942 to 7944 mark unbonded, bonding and bonded.
 */
package zenmeza.qpos.PosBlueTooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 蓝牙广播接收者
 */
final class StateReceiver extends BroadcastReceiver{

    private POSBluetooth bluetooth;

    StateReceiver(POSBluetooth bluetooth) {
        this.bluetooth = bluetooth;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null action matches no branch, because each test calls equals on the constant, so such
        // an intent is ignored.
        String action = intent.getAction();// 获取广播的action

        if (BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED.equals(action)) {// 蓝牙设备名称改变时触发的广播
            String newName = intent.getStringExtra(BluetoothAdapter.EXTRA_LOCAL_NAME);
            // 通知新的蓝牙名称
            bluetooth.setEvent(3077, newName);

        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // 蓝牙开启状态改变时触发的广播
            int state = intent.getExtras().getInt(BluetoothAdapter.EXTRA_STATE);
            switch (state) {
                case BluetoothAdapter.STATE_OFF:// 蓝牙已关闭
                    bluetooth.setEvent(3073, 7939);
                    break;

                case BluetoothAdapter.STATE_ON:// 蓝牙已开启
                    bluetooth.setEvent(3073, 7937);
                    break;

                case BluetoothAdapter.STATE_TURNING_OFF:// 蓝牙正在关闭
                    bluetooth.setEvent(3073, 7938);
                    break;

                case BluetoothAdapter.STATE_TURNING_ON:// 蓝牙正在开启
                    bluetooth.setEvent(3073, 7936);
                    break;

                default:
                    // Any unlisted adapter state is reported as 7682, the same fallback used for
                    // bond states.
                    bluetooth.setEvent(3073, 7682);
                    break;
            }

        } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
            // 蓝牙搜索已开始
            bluetooth.setEvent(3073, 7940);

        } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            // 发现设备
            BluetoothDevice device = intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // The RSSI extra is read as a short and widened to int; Bundle.getShort yields 0 when
            // the extra is absent.
            DeviceBean deviceBean = new DeviceBean(device.getName(),
            		device.getAddress(),
            		device.getBondState(), 
            		intent
                            .getExtras()
                            .getShort(
                                    BluetoothDevice.EXTRA_RSSI));
            // 有新设备
            bluetooth.setEvent(3078, deviceBean);

        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            // 蓝牙搜索已完成
            bluetooth.setEvent(3073, 7941);

        } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            // 设备绑定状态改变时触发的广播
            int ret = intent.getExtras().getInt(BluetoothDevice.EXTRA_BOND_STATE);
            // Only the new bond state is reported; the event does not say which device changed.
            switch (ret) {
                case BluetoothDevice.BOND_BONDING:// 设备正在绑定
                    bluetooth.setEvent(3073, 7943);
                    break;

                case BluetoothDevice.BOND_BONDED:// 设备绑定成功
                    bluetooth.setEvent(3073, 7944);
                    break;

                case BluetoothDevice.BOND_NONE:// 设备未绑定
                    bluetooth.setEvent(3073, 7942);
                    break;

                default:
                    bluetooth.setEvent(3073, 7682);
                    break;
            }
        }
    }
}
