/*
 * Holds the reply of an email-sending call with only the common reply fields, so success or
 * failure is told by the return code and message. The method name is set at construction and
 * shared by getmMethods and getMethods.
 */
package com.ixrirel.boxpay.model.base.spec.beans.receivepack;

import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;

/*
 * 邮件发送
 * */
public class EmailSendResult implements IServiceData {

    private String mMethods = null;//接口方法

    private String mRetCode = null;//返回码

    private String mMessage = null;//消息

    private String mRpid = null;//服务器标识

    private String mAccessType = null;//接口类型

    /**
     * Requires the method name up front; every other field stays null until its setter runs.
     */
    public EmailSendResult(String mMethods) {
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
}
