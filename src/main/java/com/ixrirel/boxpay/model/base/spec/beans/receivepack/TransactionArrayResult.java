/*
 * Carries a transaction list reply: the common header strings plus a list of OrderTotalInfo
 * entries. The entries are added one at a time through addOrderTotalArray. The list has no setter
 * and is created lazily, so a reply with no entries returns null from getmOrderTotalArray, not an
 * empty list.
 */
package com.ixrirel.boxpay.model.base.spec.beans.receivepack;

import com.ixrirel.boxpay.model.base.spec.beans.transaction.OrderTotalInfo;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;

import java.util.ArrayList;

/**
 * 获取流水返回信息
 */
public class TransactionArrayResult implements IServiceData {
    private String mMethods = null;
    private String mRetCode = null;
    private String mMessage = null;
    private String mRpid = null;
    private String mAccessType = null;
    private ArrayList<OrderTotalInfo> mOrderTotalArray = null;

    public TransactionArrayResult(String methods){
        this.mMethods = methods;
    }

    public String getmMethods() {
        return mMethods;
    }

    public void setmMethods(String mMethods) {
        this.mMethods = mMethods;
    }

    public String getmRetCode() {
        return mRetCode;
    }

    public void setmRetCode(String mRetCode) {
        this.mRetCode = mRetCode;
    }


    public String getmRpid() {
        return mRpid;
    }

    public void setmRpid(String mRpid) {
        this.mRpid = mRpid;
    }

    public String getmAccessType() {
        return mAccessType;
    }

    public void setmAccessType(String mAccessType) {
        this.mAccessType = mAccessType;
    }

    @Override
    public String getMethods() {
        return this.mMethods;
    }

    public String getmMessage() {
        return mMessage;
    }

    public void setmMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     * Check for null before iterating.
     */
    public ArrayList<OrderTotalInfo> getmOrderTotalArray() {
        return mOrderTotalArray;
    }

    public void addOrderTotalArray(OrderTotalInfo mOrder) {
        // Null entries are dropped silently, so the list holds only real entries. For example,
        // adding null, A, null gives a list of size one.
        if (null != mOrder) {
            // The list is created on the first accepted entry only.
            if (null == this.mOrderTotalArray){
                this.mOrderTotalArray = new ArrayList<OrderTotalInfo>();
            }
            this.mOrderTotalArray.add(mOrder);
        }
    }

}
