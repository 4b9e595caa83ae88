/*
 * Holds one service reply as plain strings: the method name from the constructor, the common
 * return code, message, mRpid and access type, and fourteen order fields from mMerId through
 * merType. Each field is independent, stays null until its own setter runs, and is stored and
 * returned unchanged. getMethods satisfies IServiceData from the same mMethods field that
 * getmMethods exposes.
 */
package com.ixrirel.boxpay.model.base.spec.beans.receivepack;

import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;

public class RevokeTransactionResult implements IServiceData {

	private String mMethods = null ;
	private String mRetCode = null ;
	private String mMessage = null ;
	private String mRpid = null ;
	private String mAccessType = null ;
	
	/**
	 * These fourteen fields are set one by one through their setters. None is derived from
	 * another, so mTotalFee and foreignCurAmount are never compared or converted here.
	 */
	private String mMerId = null ;
	private String mTotalFee = null ;
	private String mMerSNNo = null ;
	private String mOutTradeNo = null ;
	/**
	 * mSign is held as set; nothing in this class computes or verifies it.
	 */
	private String mSign = null ;
	private String mOrderId = null ;
	private String mOrderStatus = null ;
	private String mMerName = null ;
	private String mSerialNo = null ;
	private String mBankCardNo = null ;
	private String mOrderDate = null ;
	/**
	 * The last three fields drop the m prefix, so their accessors are getForeignCurAmount,
	 * getForeignCurType and getMerType rather than following the getm pattern used elsewhere in
	 * this class.
	 */
	private String foreignCurAmount =  null; 
	private String foreignCurType =  null; 
	private String merType =  null;

	
	
	
	
	
	/**
	 * Only the method name is filled at construction; a null argument stays null.
	 */
	public RevokeTransactionResult(String methods){
		mMethods = methods ;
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

	/**
	 * Returns mMethods, the same value as getmMethods, so setmMethods also changes what
	 * IServiceData callers read.
	 */
	@Override
	public String getMethods() {
		return mMethods;
	}



	public String getmMessage() {
		return mMessage;
	}



	public void setmMessage(String mMessage) {
		this.mMessage = mMessage;
	}

}
