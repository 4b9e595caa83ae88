/*
 * Stores the fields of one service reply as strings: the method name from the constructor, the
 * common return code, message, mRpid and access type, and five card fields covering bank card type
 * plus used and remaining values for the card and credit limits.
 */
package com.ixrirel.boxpay.model.base.spec.beans.receivepack;

import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;

public class MerchantAuotaResult implements IServiceData {
	
	private String mMethods = null ;
	private String mRetCode = null ;
	private String mMessage = null ;
	private String mRpid = null ;
	private String mAccessType = null ;
	
	/**
	 * The five fields below are set only through their setters and kept as raw strings; nothing
	 * here parses them or checks used against remaining values.
	 */
	private String mBankCardType = null ;
	private String mCardLimitUsed = null ;
	private String mCardLimitRemain = null ;
	private String mCreditLimitUsed = null ;
	private String mCreditLimitRemain = null ;
	
	/**
	 * Only the method name is filled here; every other field starts null.
	 */
	public MerchantAuotaResult(String methods){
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
	 * Reads the same field as getmMethods, so both report whatever the constructor or setmMethods
	 * stored last.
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



	public String getmBankCardType() {
		return mBankCardType;
	}



	public void setmBankCardType(String mBankCardType) {
		this.mBankCardType = mBankCardType;
	}



	public String getmCardLimitUsed() {
		return mCardLimitUsed;
	}



	public void setmCardLimitUsed(String mCardLimitUsed) {
		this.mCardLimitUsed = mCardLimitUsed;
	}



	public String getmCardLimitRemain() {
		return mCardLimitRemain;
	}



	public void setmCardLimitRemain(String mCardLimitRemain) {
		this.mCardLimitRemain = mCardLimitRemain;
	}



	public String getmCreditLimitUsed() {
		return mCreditLimitUsed;
	}



	public void setmCreditLimitUsed(String mCreditLimitUsed) {
		this.mCreditLimitUsed = mCreditLimitUsed;
	}



	public String getmCreditLimitRemain() {
		return mCreditLimitRemain;
	}



	public void setmCreditLimitRemain(String mCreditLimitRemain) {
		this.mCreditLimitRemain = mCreditLimitRemain;
	}

	
}
