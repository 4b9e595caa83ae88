/*
 * Carries merchant, amount, currency type and terminal values for a call; each setter stores the
 * value and appends a pair in call order to the list given by getParmasList.
 */
package com.ixrirel.boxpay.model.base.spec.beans.sendpack;

import android.os.Handler;

import com.ixrirel.boxpay.model.base.spec.communication.IClientData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ExchangeRateClient implements IClientData {

    /**
     * Fixed by the constructor and returned by getMethods.
     */
    private String                mMethod = "";
    private String                merId = "";
    private String                foreignCurAmount = "";
    private String                foreignCurType = "";
    private String                terminalId = "";
    /**
     * Built empty in the constructor; only setter calls add to it.
     */
    private ArrayList<NameValuePair> mParams = null;
    private Handler               mHandler = null;

    public ExchangeRateClient(String method) {
        mMethod = method;
        mParams = new ArrayList<NameValuePair>();
    }

    public String getMerId() {
        return merId;
    }

    public void setMerId(String merId) {
        this.merId = merId;
        mParams.add(new BasicNameValuePair("merId", merId));
    }

    public String getForeignCurAmount() {
        return foreignCurAmount;
    }

    public void setForeignCurAmount(String foreignCurAmount) {
        this.foreignCurAmount = foreignCurAmount;
        // The amount is kept as the given string; this class does no conversion and no rate
        // lookup, it only carries the value.
        mParams.add(new BasicNameValuePair("foreignCurAmount", foreignCurAmount));
    }

    public String getForeignCurType() {
        return foreignCurType;
    }

    public void setForeignCurType(String foreignCurType) {
        this.foreignCurType = foreignCurType;
        // Amount and currency type are separate pairs, so either can be present in the list
        // without the other.
        mParams.add(new BasicNameValuePair("foreignCurType", foreignCurType));
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
        // Calling this again appends a second "terminalId" pair while the field keeps the newer
        // value.
        mParams.add(new BasicNameValuePair("terminalId", terminalId));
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
