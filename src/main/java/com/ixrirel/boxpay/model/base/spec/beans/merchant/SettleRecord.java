/*
 * Holds one settlement total. mDate is yyyyMMdd for daily records or yyyyMM for monthly ones, so
 * the two formats differ in length: 8 versus 6 characters.
 */
package com.ixrirel.boxpay.model.base.spec.beans.merchant;

/*
 * 结算记录
 * */
public class SettleRecord {

    private String mDate = null;//结算日期 yyyyMMdd或yyyyMM

    private String mAmount = null;//结算金额

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public String getmAmount() {
        return mAmount;
    }

    public void setmAmount(String mAmount) {
        this.mAmount = mAmount;
    }
}
