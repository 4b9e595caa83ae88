/*
 * Builds the parameters of an order detail lookup from an order id and an optional merchant type.
 * Each setter call appends a pair to the shared list, and the method string, the list and the
 * Handler are exposed through IClientData.
 */
package com.ixrirel.boxpay.model.base.spec.beans.sendpack;

import android.os.Handler;

import com.ixrirel.boxpay.model.base.spec.communication.IClientData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Package : com.ixrirel.boxpay.model.base.spec.beans.sendpack
 * ClassName:OrderDetailClient
 * Notes : details of the order
 */
public class OrderDetailClient implements IClientData {

    private String mMethod = "";

    private String mOrderId = "";
    /**
     * Null by default; if setMerType is never called, the request carries no merType pair and
     * getMerType returns null.
     */
    private String merType = null;

    private ArrayList<NameValuePair> mParams = null;

    /**
     * Stays null until setHandler is called; this class never reads it itself.
     */
    private Handler mHandler = null;

    public OrderDetailClient(String method) {
        mMethod = method;
        mParams = new ArrayList<NameValuePair>();
    }

    public String getmOrderId() {
        return mOrderId;
    }

    public void setmOrderId(String mOrderId) {
        this.mOrderId = mOrderId;
        mParams.add(new BasicNameValuePair("orderId", mOrderId));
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
