/*
 * Carries a transaction query reply: the common header strings and one query result string. All of
 * them are set through setters after construction and stay null until then. getMethods and
 * getmMethods return the same field, which the constructor sets.
 */
package com.ixrirel.boxpay.model.base.spec.beans.receivepack;

import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;

/**
 * 交易查询响应消息
 */
public class TransactionDateResult implements IServiceData {
    private String mMethods = null;
    private String mRetCode = null;
    private String mMessage = null;
    private String mRpid = null;
    private String mAccessType = null;
    /**
     * The whole query result is held as a single string with no parsing, so any splitting or
     * decoding is left to the caller.
     */
    private String mQueryResult = null;

    public TransactionDateResult(String methods){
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

    public String getmQueryResult() {
        return mQueryResult;
    }

    public void setmQueryResult(String mQueryResult) {
        this.mQueryResult = mQueryResult;
    }
}
