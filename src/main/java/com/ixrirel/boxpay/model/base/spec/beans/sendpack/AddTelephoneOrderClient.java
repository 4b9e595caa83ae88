/*
 * Gathers the parameters for adding a telephone order, with the method name fixed at construction.
 * Every setter stores its value and appends a key/value pair to one list, so the list holds only
 * the fields that were set, in the order they were set. The interface getters then expose the
 * method name, this list and an optional Handler to the caller.
 */
package com.ixrirel.boxpay.model.base.spec.beans.sendpack;

import android.os.Handler;

import com.ixrirel.boxpay.model.base.spec.communication.IClientData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *  功能：添加电话订单
 *
 **/
public class AddTelephoneOrderClient implements IClientData{

    /**
     * Set only by the constructor and returned by getMethods.
     */
    private String       mMethod    = "";
    private String       mSign      = "";
    private String       mMerId     = "";
    private String       mSellerMp  = "";		//商户手机号
    private String       mTotalFee  = "";		//总金额
    private String       mRealFee   = "";		//实际支付价格
    private String       mTerminalId = "";		//关联终端ID
    private String       mBuyerMp   = "";		//买家手机号
    private String       mRemark    = "";		//备注
    private String       mArea      = "";		//省份
    private String       mAreaType   = "";	    //区域类型

    /**
     * Starts empty; any field whose setter is never called stays out of it.
     */
    private ArrayList<NameValuePair> mParams   = null;

    private Handler      mHandler    = null;

    public AddTelephoneOrderClient(String method) {
        mMethod = method;
        mParams = new ArrayList<NameValuePair>();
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
        // The area type is listed under the plain key "type".
        mParams.add(new BasicNameValuePair("type", areaType));
    }

    public String getmTerminalId() {
        return mTerminalId;
    }

    public void setmTerminalId(String terminalId) {
        this.mTerminalId = terminalId;
        // Calling a setter again appends a second pair with the same key; the field keeps the
        // newer value, but both pairs stay in the list.
        mParams.add(new BasicNameValuePair("terminalId", terminalId));
    }

    public String getmSign() {
        return mSign;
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
        // The total and real fees are passed as strings exactly as given; nothing in this class
        // parses them or checks one against the other.
        mParams.add(new BasicNameValuePair("totalFee", totalFee));
    }

    public String getmRealFee() {
        return mRealFee;
    }

    public void setmRealFee(String realFee) {
        this.mRealFee = realFee;
        mParams.add(new BasicNameValuePair("realFee", realFee));
    }

    public String getmBuyerMp() {
        return mBuyerMp;
    }

    public void setmBuyerMp(String mBuyerMp) {
        this.mBuyerMp = mBuyerMp;
        // The parameter shadows the field, which is why the assignment needs this.
        mParams.add(new BasicNameValuePair("buyerMp", mBuyerMp));
    }

    public String getmRemark() {
        return mRemark;
    }

    public void setmRemark(String remark) {
        this.mRemark = remark;
        mParams.add(new BasicNameValuePair("remark", remark));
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
        // Only kept for the caller; this class never sends anything to the handler.
        this.mHandler = mHandler;
    }



}
