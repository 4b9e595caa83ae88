/*
 * Holds the reply of a date-based statistics query: the common reply fields, the statistic and
 * query types, and the total amount and count of successful transactions. Every value, the totals
 * included, is kept as text, so summing, formatting or comparing them needs parsing by the caller.
 * The method name comes from the constructor and is read through either getmMethods or getMethods.
 */
package com.ixrirel.boxpay.model.base.spec.beans.receivepack;

import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;

public class DateStatisticResult implements IServiceData {

    private String mMethods = null;//接口方法

    private String mRetCode = null;//返回码

    private String mMessage = null;//消息

    private String mRpid = null;//服务器标识

    private String mAccessType = null;//接口类型

    private String mStatInfo = null;//统计类型

    private String mQueryType = null;//查询类型

    /**
     * Text, not a number: compared as strings, "9" sorts after "10", so totals must be parsed
     * before they are ordered or added.
     */
    private String mTotalFee = null;//查询交易成功总金额

    /**
     * Also text and null until set, so a count that was never filled in must be checked before
     * conversion.
     */
    private String mTotalCount = null;//交易成功统计总笔数

    public DateStatisticResult(String mMethods) {
        this.mMethods = mMethods;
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
        return mMethods;
    }

    public String getmMessage() {
        return mMessage;
    }

    public void setmMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public String getmStatInfo() {
        return mStatInfo;
    }

    public void setmStatInfo(String mStatInfo) {
        this.mStatInfo = mStatInfo;
    }

    public String getmQueryType() {
        return mQueryType;
    }

    public void setmQueryType(String mQueryType) {
        this.mQueryType = mQueryType;
    }

    public String getmTotalFee() {
        return mTotalFee;
    }

    public void setmTotalFee(String mTotalFee) {
        this.mTotalFee = mTotalFee;
    }

    public String getmTotalCount() {
        return mTotalCount;
    }

    public void setmTotalCount(String mTotalCount) {
        this.mTotalCount = mTotalCount;
    }
}
