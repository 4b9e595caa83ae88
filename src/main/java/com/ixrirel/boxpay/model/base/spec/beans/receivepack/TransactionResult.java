/*
 * Carries the details of one transaction in a query reply: the common header strings plus
 * merchant, amount, order, card, date and foreign-card amount and currency fields. Each value is a
 * string stored as given, with no parsing or format check. Every field except the method name
 * starts null. Callers fill the fields through setters in any order, and getMethods, required by
 * IServiceData, reads the same field as getmMethods.
 */
package com.ixrirel.boxpay.model.base.spec.beans.receivepack;

import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;

/**
 * 查询流水返回消息
 */
public class TransactionResult implements IServiceData {
    private String mMethods = null;
    private String mRetCode = null;
    private String mMessage = null;
    private String mRpid = null;
    private String mAccessType = null;
    private String mMerId = null;
    /**
     * The amount stays a string, so its unit and decimal form are whatever the sender supplied.
     * Convert it before comparing or summing.
     */
    private String mTotalFee = null;
    private String mMerSNNo = null;
    private String mOutTradeNo = null;
    /**
     * Stored like any other field; nothing in this class checks it against the other values.
     */
    private String mSign = null;
    private String mOrderId = null;
    private String mOrderStatus = null;
    private String mMerName = null;
    private String mSerialNo = null;
    /**
     * Stored exactly as given; this class neither masks nor reformats the value.
     */
    private String mBankCardNo = null;
    private String mOrderDate = null;
    /**
     * Kept apart from mTotalFee. The two amounts are set separately, and nothing here relates them
     * or requires foreignCurType to be set alongside.
     */
    private String foreignCurAmount = null; //外卡订单金额
    private String foreignCurType = null; //外卡订单币种
    /**
     * This field and the two before it have no m prefix, so their accessors are getMerType and
     * setMerType, not getmMerType. Any code that maps fields by accessor name must follow that.
     */
    private String merType = null;

    public TransactionResult(String methods){
        this.mMethods = methods;
    }

    public String getmMethods() {
        return mMethods;
    }

    public void setmMethods(String mMethods) {
        this.mMethods = mMethods;
    }

    public String getmRetCode() {
        return mRetCode;
    }

    public void setmRetCode(String mRetCode) {
        this.mRetCode = mRetCode;
    }

    public String getmRpid() {
        return mRpid;
    }

    public void setmRpid(String mRpid) {
        this.mRpid = mRpid;
    }

    public String getmAccessType() {
        return mAccessType;
    }

    public void setmAccessType(String mAccessType) {
        this.mAccessType = mAccessType;
    }

    public String getmMerId() {
        return mMerId;
    }

    public void setmMerId(String mMerId) {
        this.mMerId = mMerId;
    }

    public String getmTotalFee() {
        return mTotalFee;
    }

    public void setmTotalFee(String mTotalFee) {
        this.mTotalFee = mTotalFee;
    }

    public String getmMerSNNo() {
        return mMerSNNo;
    }

    public void setmMerSNNo(String mMerSNNo) {
        this.mMerSNNo = mMerSNNo;
    }

    public String getmOutTradeNo() {
        return mOutTradeNo;
    }

    public void setmOutTradeNo(String mOutTradeNo) {
        this.mOutTradeNo = mOutTradeNo;
    }

    public String getmSign() {
        return mSign;
    }

    public void setmSign(String mSign) {
        this.mSign = mSign;
    }

    public String getmOrderId() {
        return mOrderId;
    }

    public void setmOrderId(String mOrderId) {
        this.mOrderId = mOrderId;
    }

    public String getmOrderStatus() {
        return mOrderStatus;
    }

    public void setmOrderStatus(String mOrderStatus) {
        this.mOrderStatus = mOrderStatus;
    }

    public String getmMerName() {
        return mMerName;
    }

    public void setmMerName(String mMerName) {
        this.mMerName = mMerName;
    }

    public String getmSerialNo() {
        return mSerialNo;
    }

    public void setmSerialNo(String mSerialNo) {
        this.mSerialNo = mSerialNo;
    }

    public String getmBankCardNo() {
        return mBankCardNo;
    }

    public void setmBankCardNo(String mBankCardNo) {
        this.mBankCardNo = mBankCardNo;
    }

    public String getmOrderDate() {
        return mOrderDate;
    }

    public void setmOrderDate(String mOrderDate) {
        this.mOrderDate = mOrderDate;
    }

    public String getForeignCurAmount() {
        return foreignCurAmount;
    }

    public void setForeignCurAmount(String foreignCurAmount) {
        this.foreignCurAmount = foreignCurAmount;
    }

    public String getForeignCurType() {
        return foreignCurType;
    }

    public void setForeignCurType(String foreignCurType) {
        this.foreignCurType = foreignCurType;
    }

    public String getMerType() {
        return merType;
    }

    public void setMerType(String merType) {
        this.merType = merType;
    }

    @Override
    public String getMethods() {
        return this.mMethods;
    }

    public String getmMessage() {
        return mMessage;
    }

    public void setmMessage(String mMessage) {
        this.mMessage = mMessage;
    }


}
