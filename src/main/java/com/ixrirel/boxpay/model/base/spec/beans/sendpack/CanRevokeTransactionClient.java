/*
 * Carries the order id and merchant type for a call, appending each value to the parameter list as
 * its setter runs.
 */
package com.ixrirel.boxpay.model.base.spec.beans.sendpack;

import android.os.Handler;

import com.ixrirel.boxpay.model.base.spec.communication.IClientData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *  功能：查询用户是否有撤销权限
 *
 **/
public class CanRevokeTransactionClient implements IClientData {

    private String       mMethod   = "";
    private String       mOrderId  = "";
    /**
     * Starts as null, not empty, so getMerType returns null until setMerType is called, and no
     * "merType" pair is in the list before that.
     */
    private String       merType   = null;

    private ArrayList<NameValuePair> mParams   = null;

    private Handler      mHandler   = null;

    public CanRevokeTransactionClient(String method) {
        mMethod = method;
        mParams = new ArrayList<NameValuePair>();
    }

    public String getmOrderId() {
        return mOrderId;
    }

    public void setmOrderId(String orderId) {
        this.mOrderId = orderId;
        // Each call appends another "orderId" pair instead of replacing the earlier one.
        mParams.add(new BasicNameValuePair("orderId", orderId));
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
        // Returns the live list, so it holds only the pairs appended so far.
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
