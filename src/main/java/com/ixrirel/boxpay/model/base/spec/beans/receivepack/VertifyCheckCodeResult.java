/*
 * Carries the reply to a check-code verification: the common header strings plus an error count
 * and a mobile number, set through setters after construction. getMethods and getmMethods return
 * the same constructor-set field.
 */
package com.ixrirel.boxpay.model.base.spec.beans.receivepack;

import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;

/**
 * 验证验证码的响应消息
 */
public class VertifyCheckCodeResult implements IServiceData {
    private String mMethods = null;
    private String mRetCode = null;
    private String mMessage = null;
    private String mRpid = null;
    private String mAccessType = null;
    /**
     * The error count is a string, not a number, so any limit test must parse it first. Null means
     * its setter was never called.
     */
    private String mErrorTimes = null;
    /**
     * Stored as given; nothing here formats or validates it.
     */
    private String mMobileNo = null;

    public VertifyCheckCodeResult(String methods){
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

    public String getmErrorTimes() {
        return mErrorTimes;
    }

    public void setmErrorTimes(String mErrorTimes) {
        this.mErrorTimes = mErrorTimes;
    }

    public String getmMobileNo() {
        return mMobileNo;
    }

    public void setmMobileNo(String mMobileNo) {
        this.mMobileNo = mMobileNo;
    }
}
