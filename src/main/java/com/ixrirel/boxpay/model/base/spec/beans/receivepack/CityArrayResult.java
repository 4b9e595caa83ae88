/*
 * Holds the reply of a city-list call: the common reply fields plus the city data as one raw JSON
 * string. The string is kept unparsed here, so turning it into a structure is left to whoever
 * reads getmCityArray.
 */
package com.ixrirel.boxpay.model.base.spec.beans.receivepack;

import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;

public class CityArrayResult implements IServiceData {

    private String mMethods = null;//接口方法

    private String mRetCode = null;//返回码

    private String mMessage = null;//消息

    private String mRpid = null;//服务器标识

    private String mAccessType = null;//接口类型

    /**
     * Null until set, so a missing list shows as null rather than as an empty collection.
     */
    private String mCityArray = null;//json字符串

    /**
     * The method name is set here and later reported by both getmMethods and getMethods.
     */
    public CityArrayResult(String mMethods) {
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

    public String getmCityArray() {
        return mCityArray;
    }

    public void setmCityArray(String mCityArray) {
        this.mCityArray = mCityArray;
    }

}
