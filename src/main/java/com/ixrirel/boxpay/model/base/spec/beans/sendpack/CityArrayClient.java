/*
 * Holds a code and a label for a call; each setter stores its value and appends a pair to the list
 * exposed by getParmasList.
 */
package com.ixrirel.boxpay.model.base.spec.beans.sendpack;

import android.os.Handler;

import com.ixrirel.boxpay.model.base.spec.communication.IClientData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CityArrayClient implements IClientData {

    private String             mMethod = "";
    private String             mCode   = "";
    private String             mLable  = "";
    private ArrayList<NameValuePair> mParams = null;
    private Handler            mHandler = null;

    public CityArrayClient(String method) {
        mMethod = method;
        mParams = new ArrayList<NameValuePair>();
    }

    public String getmCode() {
        return mCode;
    }

    public void setmCode(String code) {
        this.mCode = code;
        // The code is listed under "provinceCode", a key that differs from the field name.
        mParams.add(new BasicNameValuePair("provinceCode", code));
    }

    public String getmLable() {
        return mLable;
    }

    public void setmLable(String lable) {
        this.mLable = lable;
        // Stored under the key "label"; the field and accessors keep the name mLable.
        mParams.add(new BasicNameValuePair("label", lable));
    }

    @Override
    public String getMethods() {
        return mMethod;
    }

    @Override
    public ArrayList<NameValuePair> getParmasList() {
        // Gives the same list the setters append to, in call order.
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
