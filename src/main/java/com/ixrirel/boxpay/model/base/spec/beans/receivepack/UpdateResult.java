/*
 * Carries a software update reply: the common header strings plus the new version, its description
 * and an update address, all as strings set through setters. Every field except the method name
 * starts null. A reply that holds no update data therefore reads back null from each of those
 * getters.
 */
package com.ixrirel.boxpay.model.base.spec.beans.receivepack;

import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;

/**
 * 软件和版本更新消息
 */
public class UpdateResult implements IServiceData {
    private String mMethods = null;
    private String mRetCode = null;
    private String mMessage = null;
    private String mRpid = null;
    private String mAccessType = null;
    /**
     * The version is a plain string. This class never compares it with an installed version, so
     * that check is left to the caller.
     */
    private String mNewVersion = null;
    private String mDescription = null;
    /**
     * Stored as given, without checking that it is a well-formed address.
     */
    private String mUpdateUrl = null;

    public UpdateResult(String methods){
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

    public String getmNewVersion() {
        return mNewVersion;
    }

    public void setmNewVersion(String mNewVersion) {
        this.mNewVersion = mNewVersion;
    }

    public String getmDescription() {
        return mDescription;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getmUpdateUrl() {
        return mUpdateUrl;
    }

    public void setmUpdateUrl(String mUpdateUrl) {
        this.mUpdateUrl = mUpdateUrl;
    }
}
