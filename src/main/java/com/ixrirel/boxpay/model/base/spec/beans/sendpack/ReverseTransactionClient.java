/*
 * Collects the parameters of a transaction reversal request: merchant id, order number, device
 * serial and type, seller phone, signature and merchant type. Setters store their value and append
 * a pair to the shared list in call order, and IClientData exposes the method string, the list and
 * an optional Handler. Only fields whose setters were called appear in the list; a repeated call
 * adds a second pair with the same key.
 */
package com.ixrirel.boxpay.model.base.spec.beans.sendpack;

import android.os.Handler;

import com.ixrirel.boxpay.model.base.spec.communication.IClientData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ReverseTransactionClient implements IClientData {

    private String mMethod = "";

    private String mMerId = "";
    private String mOrderId = "";
    private String mSnType = "";
    private String mMerSNNo = "";
    private String mSellerMp = "";
    private String mSign = "";
    /**
     * Null until setMerType is called, while the other fields start as empty strings.
     */
    private String merType = null;

    private ArrayList<NameValuePair> mParams = null;

    private Handler mHandler = null;

    public ReverseTransactionClient(String method) {
        mMethod = method;
        mParams = new ArrayList<NameValuePair>();
    }

    public String getmOrderId() {
        return mOrderId;
    }

    public void setmOrderId(String mOrderId) {
        this.mOrderId = mOrderId;
        // The order id is sent under outTradeNo here, while ReverseRevokeTransactionClient sends
        // the same field as orderId.
        mParams.add(new BasicNameValuePair("outTradeNo", mOrderId));
    }

    public String getmSign() {
        return mSign;
    }

    public void setmSign(String mSign) {
        this.mSign = mSign;
        mParams.add(new BasicNameValuePair("sign", mSign));
    }

    public String getmMerId() {
        return mMerId;
    }

    public void setmMerId(String mMerId) {
        this.mMerId = mMerId;
        mParams.add(new BasicNameValuePair("merId", mMerId));
    }

    public String getmSellerMp() {
        return mSellerMp;
    }

    public void setmSellerMp(String mSellerMp) {
        this.mSellerMp = mSellerMp;
        mParams.add(new BasicNameValuePair("sellerMp", mSellerMp));
    }

    public String getmMerSNNo() {
        return mMerSNNo;
    }

    public void setmMerSNNo(String mMerSNNo) {
        this.mMerSNNo = mMerSNNo;
        mParams.add(new BasicNameValuePair("merSNNo", mMerSNNo));
    }

    public String getmSnType() {
        return mSnType;
    }

    public void setmSnType(String mSnType) {
        this.mSnType = mSnType;
        mParams.add(new BasicNameValuePair("snType", mSnType));
    }

    public String getMerType() {
        return merType;
    }

    public void setMerType(String merType) {
        this.merType = merType;
        mParams.add(new BasicNameValuePair("merType", merType));
    }

    @Override
    public String getMethods() {
        return mMethod;
    }

    @Override
    public ArrayList<NameValuePair> getParmasList() {
        // Hands out the list itself rather than a snapshot, so it reflects every setter call made
        // before and after this call.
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
