/*
 * Plain holder for one recharge order. Every field is a String, including amount and the
 * yyyyMMddHHmmss time, so any parsing or formatting happens in the caller.
 */
package com.ixrirel.boxpay.model.base.spec.beans.merchant;

/*
 * 充值订单（话费/QQ）
 * */
public class MobileRecharge {

    private String id = null;//订单号

    private String date = null;//订单时间 yyyyMMddHHmmss

    private String amount = null;//金额

    /**
     * Status codes are compared as text, so "0004" must keep its leading zeros.
     */
    private String status = null;//订单状态 0004成功 0007已撤销

    /**
     * This holds whichever account number was recharged, not only a phone number.
     */
    private String phone = null;//充值号码（手机号或QQ号）

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
