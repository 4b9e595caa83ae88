/*
 * Holds the parameters for sending an email about an order. Each setter stores its value and
 * appends a key/value pair to the list returned by getParmasList.
 */
package com.ixrirel.boxpay.model.base.spec.beans.sendpack;

import android.os.Handler;

import com.ixrirel.boxpay.model.base.spec.communication.IClientData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *  功能：邮件发送
 *
 **/
public class EmailSendClient implements IClientData{

    private String       mMethod   = "";
    /**
     * The default "ch" is only what getmLanguage returns; no "language" pair is in the list unless
     * setmLanguage is called.
     */
    private String       mLanguage = "ch";              // 语言类型
    private String       mBusinessCode = "";	        // 业务代码
    private String       mOrderId  = "";                // 订单号
    private String       mEmail    = "";                // 收件人邮箱
    /**
     * Starts empty, unlike the null start of the same field in CanRevokeTransactionClient.
     */
    private String       merType = "";

    private ArrayList<NameValuePair> mParams  = null;

    private Handler      mHandler  = null;

    public EmailSendClient(String method) {
        mMethod = method;
        mParams = new ArrayList<NameValuePair>();
    }

    public String getmLanguage() {
        return mLanguage;
    }

    public void setmLanguage(String language) {
        this.mLanguage = language;
        mParams.add(new BasicNameValuePair("language", language));
    }

    public String getmBusinessCode() {
        return mBusinessCode;
    }

    public void setmBusinessCode(String businessCode) {
        this.mBusinessCode = businessCode;
        mParams.add(new BasicNameValuePair("businessCode", businessCode));
    }

    public String getmOrderId() {
        return mOrderId;
    }

    public void setmOrderId(String orderId) {
        this.mOrderId = orderId;
        mParams.add(new BasicNameValuePair("orderId", orderId));
    }

    public String getMerType() {
        return merType;
    }

    public void setMerType(String merType) {
        this.merType = merType;
        // Repeated calls append more "merType" pairs; the earlier ones are not removed.
        mParams.add(new BasicNameValuePair("merType", merType));
    }

    public String getmEmail() {
        return mEmail;
    }

    public void setmEmail(String mEmail) {
        this.mEmail = mEmail;
        // The address is listed under "sendEmail", not a key matching the field name.
        mParams.add(new BasicNameValuePair("sendEmail", mEmail));
    }


    @Override
    public String getMethods() {
        return mMethod;
    }

    @Override
    public ArrayList<NameValuePair> getParmasList() {
        // Returns the live list in the order the setters were called.
        return mParams;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }
}
