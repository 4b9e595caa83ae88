/*
 * Builds the parameter list for a call that sets a terminal's operator details: each setter keeps
 * its value in a field and appends a key/value pair, so the list follows the order of the calls.
 */
package com.ixrirel.boxpay.model.base.spec.beans.sendpack;

import android.os.Handler;

import com.ixrirel.boxpay.model.base.spec.communication.IClientData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *  功能：设置终端操作员信息
 *
 **/
public class AddOperatorClient implements IClientData{

    private String       mMethod        = "";
    private String       mTerminalId    = "";
    private String       mName       = "";
    private String       mPhone      = "";
    private String       mPwd       = "";

    /**
     * Made once in the constructor; getParmasList returns this object itself, not a copy.
     */
    private ArrayList<NameValuePair> mParams      = null;

    private Handler      mHandler       = null;

    public AddOperatorClient(String method) {
        this.mMethod = method;
        mParams = new ArrayList<NameValuePair>();
    }

    public String getmTerminalId() {
        return mTerminalId;
    }

    public void setmTerminalId(String mTerminalId) {
        this.mTerminalId = mTerminalId;
        // A second call adds another "terminalId" pair and does not remove the first one.
        mParams.add(new BasicNameValuePair("terminalId", mTerminalId));
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
        // Field names and list keys differ here: name, phone and password are listed as
        // "operatorName", "operatorMp" and "operatorPwd".
        mParams.add(new BasicNameValuePair("operatorName", mName));
    }

    public String getmPhone() {
        return mPhone;
    }

    public void setmPhone(String mPhone) {
        this.mPhone = mPhone;
        mParams.add(new BasicNameValuePair("operatorMp", mPhone));
    }

    public String getmPwd() {
        return mPwd;
    }

    public void setmPwd(String mPwd) {
        this.mPwd = mPwd;
        mParams.add(new BasicNameValuePair("operatorPwd", mPwd));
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
