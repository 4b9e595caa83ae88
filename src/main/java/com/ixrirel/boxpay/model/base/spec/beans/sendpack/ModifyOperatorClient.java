/*
 * Assembles the parameters of an operator modification request: terminal, operator number, name,
 * phone, password and a flag. Each setter stores its field and appends one pair to the shared
 * list, so the order of setter calls fixes the order of pairs, and an unset field adds none. The
 * method string, the list and an optional Handler are exposed through IClientData.
 */
package com.ixrirel.boxpay.model.base.spec.beans.sendpack;

import android.os.Handler;

import com.ixrirel.boxpay.model.base.spec.communication.IClientData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ModifyOperatorClient implements IClientData {

    private String mMethod = "";

    private String mTerminalId = "";
    private String mNo = "";
    private String mName = "";
    private String mPhone = "";
    private String mPwd = "";
    /**
     * Sent under the flag key; this class gives the value no meaning of its own.
     */
    private String mFlag = "";

    private ArrayList<NameValuePair> mParams = null;

    private Handler mHandler = null;

    public ModifyOperatorClient(String method) {
        mMethod = method;
        mParams = new ArrayList<NameValuePair>();
    }

    public String getmNo() {
        return mNo;
    }

    public void setmNo(String mNo) {
        this.mNo = mNo;
        mParams.add(new BasicNameValuePair("operatorNo", mNo));
    }

    public String getmFlag() {
        return mFlag;
    }

    public void setmFlag(String mFlag) {
        this.mFlag = mFlag;
        mParams.add(new BasicNameValuePair("flag", mFlag));
    }

    public String getmTerminalId() {
        return mTerminalId;
    }

    public void setmTerminalId(String mTerminalId) {
        this.mTerminalId = mTerminalId;
        mParams.add(new BasicNameValuePair("terminalId", mTerminalId));
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
        mParams.add(new BasicNameValuePair("operatorName", mName));
    }

    public String getmPhone() {
        return mPhone;
    }

    public void setmPhone(String mPhone) {
        this.mPhone = mPhone;
        // Name, phone and password are sent under operatorName, operatorMp and operatorPwd rather
        // than under their field names.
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
        // Each call returns the same list object, so calling a setter a second time leaves two
        // pairs with the same key in it.
        return mParams;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }
}
