/*
 * Stores one service reply as strings: the method name from the constructor, the shared return
 * code, message, mRpid and access type, plus mOrderId, mQQ and mAmount.
 */
package com.ixrirel.boxpay.model.base.spec.beans.receivepack;

import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;

public class QQRechargeResult implements IServiceData {
	private String mMethods = null ;
	private String mRetCode = null ;
	private String mMessage = null ;
	private String mRpid = null ;
	private String mAccessType = null ;
	private String mOrderId = null ;
	private String mQQ = null ;
	/**
	 * mAmount is kept as text exactly as set; nothing here parses or checks it.
	 */
	private String mAmount = null ;
	
	/**
	 * Fills only the method name; the other seven fields stay null until set.
	 */
	public QQRechargeResult(String methods){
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



	/**
	 * Returns the field getmMethods also returns, so setmMethods changes what IServiceData callers
	 * read.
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



	public String getmOrderId() {
		return mOrderId;
	}



	public void setmOrderId(String mOrderId) {
		this.mOrderId = mOrderId;
	}



	public String getmQQ() {
		return mQQ;
	}



	public void setmQQ(String mQQ) {
		this.mQQ = mQQ;
	}



	public String getmAmount() {
		return mAmount;
	}



	public void setmAmount(String mAmount) {
		this.mAmount = mAmount;
	}



	

}
