/*
 * Gathers the parameters for one remote call whose method name is fixed when the object is built,
 * and hands them over through the IClientData interface. Each setter does two things: it keeps the
 * value in its own field for later reading, and it appends a key/value pair to one shared list.
 * The list therefore follows the order in which the setters were called and holds only the values
 * that were actually set. The caller then reads the method name, the list and an optional Handler
 * through the interface getters.
 */
package com.ixrirel.boxpay.model.base.spec.beans.sendpack;

import android.os.Handler;

import com.ixrirel.boxpay.model.base.spec.communication.IClientData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *  功能：关联移动刷卡器
 *
 **/
public class AddMobilePosClient implements IClientData {

    /**
     * Returned as is by getMethods; there is no setter, so the method name cannot change after
     * construction.
     */
    private String       mMethod         = "";
    private String       mSign           = "";
    private String       mMerId          = "";
    private String       mSellerMp       = "";
    private String       mTotalFee       = "";
    private String       mRealFee        = "";
    private String       mMerSNNo        = "";			//商户的硬件设备序列号
    private String       mTerminalId     = "";			//终端号
    private String       mCardTrack      = "";
    private String       mBankCardNo     = "";
    private String       mBankCardPassword  = "";    // 银行卡密码
    private String       mSnType         = "";         // 商户终端类型

    /**
     * These two start as null while the other fields start empty; either way a starting value
     * never reaches the parameter list, since only the setters append to it.
     */
    private String       mGpsLon         = null;       // 经度
    private String       mGpsLit         = null;       // 纬度

    private String       mBuyerMp        = "";
    private String       mBuyerName      = "";
    private String       mRemark         = "";
    private String       mArea           = "";
    private String       mAreaType       = "";
    private String       mCardType       = "";
    private String       mICInfo         = "";

    /**
     * Created in the constructor, so every setter can append without a null check; getParmasList
     * returns this same list object, so changes made through it are seen here too.
     */
    private ArrayList<NameValuePair> mParams      = null;

    /**
     * Only stored and returned by this class; nothing here posts messages to it.
     */
    private Handler      mHandler        = null;

    public AddMobilePosClient(String method) {
        mMethod = method;
        mParams = new ArrayList<NameValuePair>();
    }

    public String getmSign() {
        return mSign;
    }

    public String getmTerminalId() {
        return mTerminalId;
    }

    public void setmTerminalId(String terminalId) {
        this.mTerminalId = terminalId;
        // Setters append and never replace, so calling this twice leaves two "terminalId" pairs in
        // the list while the field keeps only the last value.
        mParams.add(new BasicNameValuePair("terminalId", terminalId));
    }

    public void setmSign(String sign) {
        this.mSign = sign;
        mParams.add(new BasicNameValuePair("sign", sign));
    }

    public String getmMerId() {
        return mMerId;
    }

    public void setmMerId(String merId) {
        this.mMerId = merId;
        mParams.add(new BasicNameValuePair("merId", merId));
    }

    public String getmSellerMp() {
        return mSellerMp;
    }

    public void setmSellerMp(String sellerMp) {
        this.mSellerMp = sellerMp;
        mParams.add(new BasicNameValuePair("sellerMp", sellerMp));
    }

    public String getmTotalFee() {
        return mTotalFee;
    }

    public void setmTotalFee(String totalFee) {
        this.mTotalFee = totalFee;
        mParams.add(new BasicNameValuePair("totalFee", totalFee));
    }

    public String getmRealFee() {
        return mRealFee;
    }

    public void setmRealFee(String realFee) {
        this.mRealFee = realFee;
        mParams.add(new BasicNameValuePair("realFee", realFee));
    }

    public String getmMerSNNo() {
        return mMerSNNo;
    }

    public void setmMerSNNo(String merSNNo) {
        this.mMerSNNo = merSNNo;
        mParams.add(new BasicNameValuePair("merSNNo", merSNNo));
    }

    public String getmCardTrack() {
        return mCardTrack;
    }

    public void setmCardTrack(String cardTrack) {
        this.mCardTrack = cardTrack;
        mParams.add(new BasicNameValuePair("cardTrack", cardTrack));
    }

    public String getmBankCardNo() {
        return mBankCardNo;
    }

    public void setmBankCardNo(String bankCardNo) {
        this.mBankCardNo = bankCardNo;
        mParams.add(new BasicNameValuePair("bankCardNo", bankCardNo));
    }

    public String getmBankCardPassword() {
        return mBankCardPassword;
    }

    public void setmBankCardPassword(String bankCardPassword) {
        this.mBankCardPassword = bankCardPassword;
        // Goes into the list under "bankCardPassword" exactly as given; no transformation happens
        // in this class.
        mParams.add(new BasicNameValuePair("bankCardPassword", bankCardPassword));
    }

    public String getmGpsLon() {
        return mGpsLon;
    }

    public void setmGpsLon(String gpsLon) {
        this.mGpsLon = gpsLon;
        // Longitude and latitude are appended by separate setters, so a list can hold "gpsLon"
        // without "gpsLit" if only one of them is called.
        mParams.add(new BasicNameValuePair("gpsLon", gpsLon));
    }

    public String getmGpsLit() {
        return mGpsLit;
    }

    public void setmGpsLit(String gpsLit) {
        this.mGpsLit = gpsLit;
        mParams.add(new BasicNameValuePair("gpsLit", gpsLit));
    }

    public String getmSnType() {
        return mSnType;
    }

    public void setmSnType(String snType) {
        this.mSnType = snType;
        mParams.add(new BasicNameValuePair("snType", snType));
    }

    public String getmBuyerName() {
        return mBuyerName;
    }

    public void setmBuyerName(String buyerName) {
        this.mBuyerName = buyerName;
        mParams.add(new BasicNameValuePair("buyerName", buyerName));
    }

    public String getmArea() {
        return mArea;
    }

    public void setmArea(String area) {
        this.mArea = area;
        mParams.add(new BasicNameValuePair("area", area));
    }

    public String getmAreaType() {
        return mAreaType;
    }

    public void setmAreaType(String areaType) {
        this.mAreaType = areaType;
        // The key in the list is "type", not a name matching the field, so a lookup by "areaType"
        // in the list finds nothing.
        mParams.add(new BasicNameValuePair("type", areaType));
    }

    public String getmBuyerMp() {
        return mBuyerMp;
    }

    public void setmBuyerMp(String mBuyerMp) {
        this.mBuyerMp = mBuyerMp;
        mParams.add(new BasicNameValuePair("buyerMp", mBuyerMp));
    }

    public String getmRemark() {
        return mRemark;
    }

    public void setmRemark(String remark) {
        this.mRemark = remark;
        mParams.add(new BasicNameValuePair("remark", remark));
    }

    public String getmCardType() {
        return mCardType;
    }

    public void setmCardType(String cardType) {
        this.mCardType = cardType;
        // The card type is listed under the key "icType", while the getter keeps the name
        // getmCardType.
        mParams.add(new BasicNameValuePair("icType", cardType));
    }

    public String getmICInfo() {
        return mICInfo;
    }

    public void setmICInfo(String ICInfo) {
        this.mICInfo = ICInfo;
        mParams.add(new BasicNameValuePair("icInfo", ICInfo));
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
        // Replaces any earlier handler; passing null is allowed and makes getHandler return null.
        this.mHandler = mHandler;
    }
}
