/*
 * Maps a tb_recharge row linking a merchant number to a recharge number and its last-use time.
 * userid and phone are fixed at construction; only id and date have setters.
 */
package com.ixrirel.boxpay.model.base.spec.beans.merchant;

/*
 * 充值号码记录（表 tb_recharge）
 * */
public class RechargeSql {

    private int id = 0;//_id

    private String userid = null;//商户号

    private String phone = null;//充值号码

    /**
     * This fixed-width form sorts as text in time order.
     */
    private String date = null;//使用时间 yyyy-MM-dd HH:mm:ss

    public RechargeSql(int id, String userid, String phone, String date) {
        this.id = id;
        this.userid = userid;
        this.phone = phone;
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public String getPhone() {
        return phone;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
