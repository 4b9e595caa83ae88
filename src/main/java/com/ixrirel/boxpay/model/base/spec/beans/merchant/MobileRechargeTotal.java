/*
 * Groups MobileRecharge entries under one month label, building the list lazily as entries arrive.
 */
package com.ixrirel.boxpay.model.base.spec.beans.merchant;

import java.util.ArrayList;

/*
 * 月话费统计
 * */
public class MobileRechargeTotal {

    private String mMonth = null;//月份

    private ArrayList<MobileRecharge> mRechargeTotal = null;//月实体集合

    public String getmMonth() {
        return mMonth;
    }

    public void setmMonth(String mMonth) {
        this.mMonth = mMonth;
    }

    /**
     * Returns null until the first non-null entry is added, and afterwards the live list itself,
     * so changes made by a caller alter this object.
     */
    public ArrayList<MobileRecharge> getmRechargeTotal() {
        return mRechargeTotal;
    }

    /**
     * A null entry is skipped; the list is created only when the first non-null entry arrives.
     */
    public void addRechargeTotal(MobileRecharge mRecharge) {
        if (mRecharge != null) {
            if (mRechargeTotal == null) {
                mRechargeTotal = new ArrayList<>();
            }
            mRechargeTotal.add(mRecharge);
        }
    }


}
