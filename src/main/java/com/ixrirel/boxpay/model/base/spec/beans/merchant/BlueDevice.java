/*
 * Pairs an Android Bluetooth device with a selection flag; the two are set independently, so
 * setting a device leaves select at false until setSelect is called.
 */
package com.ixrirel.boxpay.model.base.spec.beans.merchant;

import android.bluetooth.BluetoothDevice;

/*
 * 蓝牙信息
 * */
public class BlueDevice {

    private boolean select = false;//是否设置过

    private BluetoothDevice mDevice = null;//蓝牙设备实例

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public BluetoothDevice getmDevice() {
        return mDevice;
    }

    public void setmDevice(BluetoothDevice mDevice) {
        this.mDevice = mDevice;
    }


}
