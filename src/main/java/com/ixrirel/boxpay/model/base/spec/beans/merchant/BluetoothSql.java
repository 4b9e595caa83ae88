/*
 * Maps a tb_bluetooth row holding the merchant number, the reader's MAC address and a use flag,
 * with id as the row key.
 */
package com.ixrirel.boxpay.model.base.spec.beans.merchant;

/*
 * 蓝牙刷卡器记录（表 tb_bluetooth）
 * */
public class BluetoothSql {

    private int id = 0;//_id

    private String user = null;//userid 商户号

    private String address = null;//刷卡器MAC地址

    /**
     * status is a String flag, not a boolean. Compare it against "1" or "0"; new objects start
     * with "0".
     */
    private String status = "0";//"1" 使用蓝牙刷卡器 "0" 未使用

    /**
     * The empty constructor leaves id at 0 and user and address null.
     */
    public BluetoothSql() {
    }

    public BluetoothSql(int id, String user, String address, String status) {
        this.id = id;
        this.user = user;
        this.address = address;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
