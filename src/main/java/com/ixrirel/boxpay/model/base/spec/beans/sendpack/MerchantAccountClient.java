/*
 * Builds the parameter list for a merchant account query from a merchant id, a date type, a page
 * size, a page number and a merchant type. Each setter records its value and appends one pair to
 * the shared list in call order. getMethods, getParmasList and getHandler expose the constructor's
 * method string, that list and an optional Handler through IClientData. Fields that are never set
 * stay at their defaults and add nothing to the list.
 */
package com.ixrirel.boxpay.model.base.spec.beans.sendpack;

import android.os.Handler;

import com.ixrirel.boxpay.model.base.spec.communication.IClientData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MerchantAccountClient implements IClientData {

    private String mMethod = "";

    private String mMerId = "";
    private String mDateType = "";
    private String mQueryPageSize = "";
    private String mQueryPageNum = "";
    /**
     * Starts as null rather than empty, so getMerType returns null until setMerType runs.
     */
    private String merType = null;

    private ArrayList<NameValuePair> mParams = null;

    private Handler mHandler = null;

    public MerchantAccountClient(String method) {
        mMethod = method;
        mParams = new ArrayList<NameValuePair>();
    }

    public String getmMerId() {
        return mMerId;
    }

    public void setmMerId(String mMerId) {
        this.mMerId = mMerId;
        mParams.add(new BasicNameValuePair("merId", mMerId));
    }

    public String getmDateType() {
        return mDateType;
    }

    public void setmDateType(String mDateType) {
        this.mDateType = mDateType;
        mParams.add(new BasicNameValuePair("dateType", mDateType));
    }

    public String getmQueryPageSize() {
        return mQueryPageSize;
    }

    /**
     * Page size and number are sent as strings exactly as given; nothing here parses or
     * range-checks them.
     */
    public void setmQueryPageSize(String mQueryPageSize) {
        this.mQueryPageSize = mQueryPageSize;
        mParams.add(new BasicNameValuePair("queryPageSize", mQueryPageSize));
    }

    public String getmQueryPageNum() {
        return mQueryPageNum;
    }

    public void setmQueryPageNum(String mQueryPageNum) {
        this.mQueryPageNum = mQueryPageNum;
        mParams.add(new BasicNameValuePair("queryPageNum", mQueryPageNum));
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
        // Returns the list itself, not a copy, so pairs added afterwards, by setters or by the
        // caller, show up in it.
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
