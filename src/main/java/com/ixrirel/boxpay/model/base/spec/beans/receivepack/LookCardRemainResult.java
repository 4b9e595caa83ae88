package com.ixrirel.boxpay.model.base.spec.beans.receivepack;

import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;

/**
 * Reply carrying amount, trade and finish times and card number. All fields except the method name
 * start null until set.
 */
public class LookCardRemainResult implements IServiceData{
	private String mMethods = null;
	private String mRetCode = null;
	private String mMessage = null;
	private String mRpid = null;
	private String mAccessType = null;
	/**
	 * Amount and times are kept as received strings. Nothing here parses or checks them, so empty
	 * or malformed values pass through unchanged.
	 */
	private String mAmount = null;
	private String mTradeTime = null;
	private String mFinishTime = null;
	/**
	 * Stored whole, exactly as given. Nothing here shortens or masks it.
	 */
	private String mCardNo = null;
	
	public LookCardRemainResult(String method) {
		mMethods = method;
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
	 * Returns the same field as getmMethods.
	 */
	public String getMethods() {
		return this.mMethods;
	}

	/**
	 * @return the mMessage
	 */
	public String getmMessage() {
		return mMessage;
	}

	/**
	 * @param mMessage the mMessage to set
	 */
	public void setmMessage(String mMessage) {
		this.mMessage = mMessage;
	}

	/**
	 * @return the mAmount
	 */
	public String getmAmount() {
		return mAmount;
	}

	/**
	 * @param mAmount the mAmount to set
	 */
	public void setmAmount(String mAmount) {
		this.mAmount = mAmount;
	}

	/**
	 * @return the mTradeTime
	 */
	public String getmTradeTime() {
		return mTradeTime;
	}

	/**
	 * @param mTradeTime the mTradeTime to set
	 */
	public void setmTradeTime(String mTradeTime) {
		this.mTradeTime = mTradeTime;
	}

	/**
	 * @return the mFinishTime
	 */
	public String getmFinishTime() {
		return mFinishTime;
	}

	/**
	 * @param mFinishTime the mFinishTime to set
	 */
	public void setmFinishTime(String mFinishTime) {
		this.mFinishTime = mFinishTime;
	}

	/**
	 * @return the mCardNo
	 */
	public String getmCardNo() {
		return mCardNo;
	}

	/**
	 * @param mCardNo the mCardNo to set
	 */
	public void setmCardNo(String mCardNo) {
		this.mCardNo = mCardNo;
	}
}
