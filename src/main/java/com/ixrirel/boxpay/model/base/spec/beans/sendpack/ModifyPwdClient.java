/*
 * Packs a password change request into form parameters: a mobile number, the old and new passwords
 * and a user type. Each setter appends a pair to the shared list as well as storing the field, and
 * IClientData exposes the method string, the list and the Handler.
 */
package com.ixrirel.boxpay.model.base.spec.beans.sendpack;

import android.os.Handler;

import com.ixrirel.boxpay.model.base.spec.communication.IClientData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ModifyPwdClient implements IClientData {

    private String mMethod = "";
    private String mPhoneNum = "";
    private String mNewPwd = "";
    private String mOldPwd = "";
    private String mType = "";

    private ArrayList<NameValuePair> mParams = null;

    private Handler mHandler = null;

    public ModifyPwdClient(String method) {
        mMethod = method;
        mParams = new ArrayList<NameValuePair>();
    }

    public String getmPhoneNum() {
        return mPhoneNum;
    }

    public void setmPhoneNum(String mPhoneNum) {
        this.mPhoneNum = mPhoneNum;
        mParams.add(new BasicNameValuePair("merMobileNo", mPhoneNum));
    }

    public String getmNewPwd() {
        return mNewPwd;
    }

    public void setmNewPwd(String mNewPwd) {
        this.mNewPwd = mNewPwd;
        // The new password goes out as newLoginPassword and the old one as loginPassword, so
        // swapping the two setter calls changes only the order of the pairs.
        mParams.add(new BasicNameValuePair("newLoginPassword", mNewPwd));
    }

    public String getmOldPwd() {
        return mOldPwd;
    }

    public void setmOldPwd(String mOldPwd) {
        this.mOldPwd = mOldPwd;
        mParams.add(new BasicNameValuePair("loginPassword", mOldPwd));
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
        // The type is sent under userType, and the phone number above is sent under merMobileNo.
        mParams.add(new BasicNameValuePair("userType", mType));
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
    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }
}
