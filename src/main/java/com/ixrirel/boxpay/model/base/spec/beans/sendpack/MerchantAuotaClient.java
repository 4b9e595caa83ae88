/*
 * Carries a merchant identifier and a bank card type as request parameters. Each setter call
 * appends a pair to the shared list, and the method string, the list and the Handler are exposed
 * through IClientData.
 */
package com.ixrirel.boxpay.model.base.spec.beans.sendpack;

import android.os.Handler;

import com.ixrirel.boxpay.model.base.spec.communication.IClientData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MerchantAuotaClient implements IClientData {

    private String mMethod = "";

    private String mMerId = "";
    private String mBankCardType = "";

    private ArrayList<NameValuePair> mParams = null;

    private Handler mHandler = null;

    public MerchantAuotaClient(String method) {
        mMethod = method;
        mParams = new ArrayList<NameValuePair>();
    }

    public String getmMerId() {
        return mMerId;
    }

    public void setmMerId(String mMerId) {
        this.mMerId = mMerId;
        // Although stored as mMerId, the value is sent under the key merMobileNo, so the receiving
        // side sees it only under that name.
        mParams.add(new BasicNameValuePair("merMobileNo", mMerId));
    }

    public String getmBankCardType() {
        return mBankCardType;
    }

    public void setmBankCardType(String mBankCardType) {
        this.mBankCardType = mBankCardType;
        mParams.add(new BasicNameValuePair("bankCardType", mBankCardType));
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
