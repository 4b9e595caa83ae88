/*
 * Holds the reply of a call that adds a phone-fee order, carrying the common reply fields plus the
 * order number returned. The constructor sets the method name, which getmMethods and the
 * IServiceData getMethods both return from the same field.
 */
package com.ixrirel.boxpay.model.base.spec.beans.receivepack;

import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;

/*
 * 添加话费订单
 * */
public class AddTelephoneOrderResult implements IServiceData {

    private String mMethods = null;//接口方法

    private String mRetCode = null;//返回码

    private String mMessage = null;//消息

    private String mRpid = null;//服务器标识

    private String mAccessType = null;//接口类型

    /**
     * Null until setmOrderId runs, so readers must treat null as no order number received.
     */
    private String mOrderId = null;//订单号

    public AddTelephoneOrderResult(String mMethods) {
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

    /**
     * Reads the same field as getmMethods, so the two can never disagree.
     */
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

    public String getmOrderId() {
        return mOrderId;
    }

    public void setmOrderId(String mOrderId) {
        this.mOrderId = mOrderId;
    }


}
