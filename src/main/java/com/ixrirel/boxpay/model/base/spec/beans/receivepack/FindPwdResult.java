/*
 * Holds the reply fields of one service call as plain strings. The call's method name is fixed at
 * construction, and every other field stays null until a caller sets it. No setter checks or
 * converts its input, so a null or empty value is stored as given. getMethods and getmMethods both
 * read mMethods, so a later setmMethods call changes what either returns.
 */
package com.ixrirel.boxpay.model.base.spec.beans.receivepack;

import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;

public class FindPwdResult implements IServiceData{
	private String mMethods = null;
	private String mRetCode = null;
	private String mMessage = null;
	private String mRpid = null;
	private String mAccessType = null;
	private String mErrorTimes = null;
	private String mMobileNo = null;
	
	/**
	 * Only mMethods is filled here, so code reading a freshly built result must expect null in
	 * every other field.
	 */
	public FindPwdResult(String method) {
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
	 * @return the mErrorTimes
	 */
	public String getmErrorTimes() {
		return mErrorTimes;
	}

	/**
	 * @param mErrorTimes the mErrorTimes to set
	 */
	public void setmErrorTimes(String mErrorTimes) {
		this.mErrorTimes = mErrorTimes;
	}

	public String getmMobileNo() {
		return mMobileNo;
	}

	public void setmMobileNo(String mMobileNo) {
		this.mMobileNo = mMobileNo;
	}
}
