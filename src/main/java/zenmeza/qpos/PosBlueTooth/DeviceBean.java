/*
 * Mutable holder for one Bluetooth device's name, address, bond state and signal strength, used
 * for bonded, local and discovered devices and as an event payload.
 */
package zenmeza.qpos.PosBlueTooth;

// 蓝牙设备信息
public final class DeviceBean {
    private int bondState; // 绑定状态
    private String name;// 蓝牙名称
    private String address; // 蓝牙地址
    /**
     * 0 for bonded and local entries built by POSBluetooth; discovered devices carry the RSSI from
     * the broadcast.
     */
    private int rssi;   // 信号强度

    public DeviceBean() {
    }

    public DeviceBean(String name, String address, int bondState, int rssi) {
        this.name = name;
        this.address = address;
        this.bondState = bondState;
        this.rssi = rssi;
    }

    public final String getAddress() {
        return address;
    }

    public final int getBondState() {
        return bondState;
    }

    public final String getName() {
        return name;
    }

    public final int getRssi() {
        return rssi;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setBondState(int bondState) {
        this.bondState = bondState;
    }

    /**
     * Copies all four fields from another bean; a null argument leaves this one unchanged.
     */
    public final void setDeviceBean(DeviceBean device) {
        if (device != null) {
            this.name = device.getName();
            this.address = device.getAddress();
            this.bondState = device.getBondState();
            this.rssi = device.getRssi();
        }
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
