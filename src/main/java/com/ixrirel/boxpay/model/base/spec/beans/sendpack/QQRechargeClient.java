/*
 * Gathers the fields of a recharge payment request as form parameters: merchant and terminal
 * identity, amounts, card data, location, buyer and remark. Every setter stores its argument and
 * appends one pair to the shared list, so the list grows in the order the setters are called and
 * holds nothing for fields left unset. The signature is just another pair here; nothing in this
 * class computes it or places it relative to the other fields. The method string, the list and an
 * optional Handler are exposed through IClientData.
 */
package com.ixrirel.boxpay.model.base.spec.beans.sendpack;

import android.os.Handler;

import com.ixrirel.boxpay.model.base.spec.communication.IClientData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class QQRechargeClient implements IClientData {

    // Method
    private String mMethod = "";

    /**
     * Every field below defaults to an empty string except the two GPS fields, which start as
     * null.
     */
    private String mSign = "";
    private String mMerId = "";
    private String mSellerMp = "";
    /**
     * Total and real fee are kept as plain strings; no amount is parsed, compared or formatted in
     * this class.
     */
    private String mTotalFee = "";
    private String mRealFee = "";
    private String mMerSNNo = "";
    private String mTerminalId = "";

    private String mCardTrack = "";
    private String mBankCardNo = "";
    private String mBankCardPassword = "";
    private String mSnType = "";
    /**
     * Null until set, so getmGpsLon and getmGpsLit return null for a request built without these
     * values.
     */
    private String mGpsLon = null;
    private String mGpsLit = null;
    private String mQQ = "";
    private String mRemark = "";

    /**
     * Sent under icType, while mICInfo is sent under icInfo; both are passed through as given.
     */
    private String mCardType = "";
    private String mICInfo = "";

    private ArrayList<NameValuePair> mParams = null;

    private Handler mHandler = null;

    /**
     * Instantiate a new instance of QQRechargeClient.
     *
     * @param method
     */
    public QQRechargeClient(String method) {
        // The constructor only records the method and creates the empty list; no parameter is
        // added until a setter runs.
        this.mMethod = method;
        mParams = new ArrayList<NameValuePair>();
    }

    public String getmSign() {
        return mSign;
    }

    public String getmTerminalId() {
        return mTerminalId;
    }

    public void setmTerminalId(String mTerminalId) {
        this.mTerminalId = mTerminalId;
        mParams.add(new BasicNameValuePair("terminalId", mTerminalId));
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

    public String getmTotalFee() {
        return mTotalFee;
    }

    public void setmTotalFee(String mTotalFee) {
        this.mTotalFee = mTotalFee;
        mParams.add(new BasicNameValuePair("totalFee", mTotalFee));
    }

    public String getmMerSNNo() {
        return mMerSNNo;
    }

    public void setmMerSNNo(String mMerSNNo) {
        this.mMerSNNo = mMerSNNo;
        mParams.add(new BasicNameValuePair("merSNNo", mMerSNNo));
    }

    public String getmCardTrack() {
        return mCardTrack;
    }

    public void setmCardTrack(String mCardTrack) {
        this.mCardTrack = mCardTrack;
        mParams.add(new BasicNameValuePair("cardTrack", mCardTrack));
    }

    public String getmBankCardNo() {
        return mBankCardNo;
    }

    public void setmBankCardNo(String mBankCardNo) {
        this.mBankCardNo = mBankCardNo;
        mParams.add(new BasicNameValuePair("bankCardNo", mBankCardNo));
    }

    public String getmBankCardPassword() {
        return mBankCardPassword;
    }

    public void setmBankCardPassword(String mBankCardPassword) {
        this.mBankCardPassword = mBankCardPassword;
        // The card number, track and password are appended as given, with no masking or
        // transformation in this class.
        mParams.add(new BasicNameValuePair("bankCardPassword", mBankCardPassword));
    }

    public String getmGpsLon() {
        return mGpsLon;
    }

    public void setmGpsLon(String mGpsLon) {
        this.mGpsLon = mGpsLon;
        mParams.add(new BasicNameValuePair("gpsLon", mGpsLon));
    }

    public String getmGpsLit() {
        return mGpsLit;
    }

    public void setmGpsLit(String mGpsLit) {
        this.mGpsLit = mGpsLit;
        mParams.add(new BasicNameValuePair("gpsLit", mGpsLit));
    }

    public String getmSnType() {
        return mSnType;
    }

    public void setmSnType(String mSnType) {
        this.mSnType = mSnType;
        mParams.add(new BasicNameValuePair("snType", mSnType));
    }

    public String getmRealFee() {
        return mRealFee;
    }

    public void setmRealFee(String mRealFee) {
        this.mRealFee = mRealFee;
        mParams.add(new BasicNameValuePair("realFee", mRealFee));
    }

    public String getmQQ() {
        return mQQ;
    }

    public void setmQQ(String mQQ) {
        this.mQQ = mQQ;
        // The buyer value goes out under buyerQQ, not under the field name.
        mParams.add(new BasicNameValuePair("buyerQQ", mQQ));
    }

    public String getmRemark() {
        return mRemark;
    }

    public void setmRemark(String mRemark) {
        this.mRemark = mRemark;
        mParams.add(new BasicNameValuePair("remark", mRemark));
    }

    public String getmCardType() {
        return mCardType;
    }

    public void setmCardType(String mCardType) {
        this.mCardType = mCardType;
        mParams.add(new BasicNameValuePair("icType", mCardType));
    }

    public String getmICInfo() {
        return mICInfo;
    }

    public void setmICInfo(String mICInfo) {
        this.mICInfo = mICInfo;
        mParams.add(new BasicNameValuePair("icInfo", mICInfo));
    }

    @Override
    public String getMethods() {
        return mMethod;
    }

    @Override
    public ArrayList<NameValuePair> getParmasList() {
        // Returns the list the setters append to, so each repeated setter call adds a further pair
        // with the same key; setting each field once per request keeps one pair per key.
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
