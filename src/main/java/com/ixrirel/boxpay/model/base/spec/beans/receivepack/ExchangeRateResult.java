/*
 * Holds the reply of an exchange-rate call: the common reply fields plus a foreign-card order
 * number and the payment amount. Both extra values are text, so the amount needs parsing before
 * any arithmetic, and the order number is kept exactly as received. The method name is set by the
 * constructor and read by both getmMethods and getMethods.
 */
package com.ixrirel.boxpay.model.base.spec.beans.receivepack;

import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;

public class ExchangeRateResult implements IServiceData {

    private String mMethods = null;//接口方法

    private String mRetCode = null;//返回码

    private String mMessage = null;//消息

    private String mRpid = null;//服务器标识

    private String mAccessType = null;//接口类型

    private String foreignCurOrderId = null;//外卡订单号

    /**
     * Null until set; the standard number parsers throw on null, so check it before converting.
     */
    private String totalFee = null;//交易付款金额

    public ExchangeRateResult(String mMethods) {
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

    public String getForeignCurOrderId() {
        return foreignCurOrderId;
    }

    public void setForeignCurOrderId(String foreignCurOrderId) {
        this.foreignCurOrderId = foreignCurOrderId;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }
}
