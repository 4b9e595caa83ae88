/*
 * Carries a feedback text and the sender's mobile number, appending each to the parameter list as
 * its setter runs.
 */
package com.ixrirel.boxpay.model.base.spec.beans.sendpack;

import android.os.Handler;

import com.ixrirel.boxpay.model.base.spec.communication.IClientData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *  功能：用户意见反馈
 *
 **/
public class FeedBackClient implements IClientData {

    private String             mMethod   			= "";
    private String             mMobileNo  		= "";
    private String             mBackMsg      		= "";

    /**
     * Created in the constructor; getParmasList returns this same object.
     */
    private ArrayList<NameValuePair> mParams 				= null;

    private Handler            mHandler 		= null;

    public FeedBackClient(String method) {
        mMethod = method;
        mParams = new ArrayList<NameValuePair>();
    }

    public String getmMobileNo() {
        return mMobileNo;
    }

    public void setmMobileNo(String mobileNo) {
        this.mMobileNo = mobileNo;
        // The number is listed under "merMobileNo", not a key matching the field name.
        mParams.add(new BasicNameValuePair("merMobileNo", mobileNo));
    }

    public String getmBackMsg() {
        return mBackMsg;
    }

    public void setmBackMsg(String backMsg) {
        this.mBackMsg = backMsg;
        // The text goes in under the lowercase key "feedbacktext"; calling again adds a second
        // pair.
        mParams.add(new BasicNameValuePair("feedbacktext", backMsg));
    }

    @Override
    public String getMethods() {
        return mMethod;
    }

    @Override
    public ArrayList<NameValuePair> getParmasList() {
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
