/*
 * Holds one date label and a numeric total for it, starting as "" and 0.0 so an entry that was
 * never set reads as those values instead of null.
 */
package com.ixrirel.boxpay.model.base.spec.beans.merchant;

public class DayStatistic {

    private String mDate = "";

    private double mCount = 0.00;

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public double getmCount() {
        return mCount;
    }

    public void setmCount(double mCount) {
        this.mCount = mCount;
    }
}
