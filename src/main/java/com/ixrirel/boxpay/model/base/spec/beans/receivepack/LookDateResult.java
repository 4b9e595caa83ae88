/*
 * Holds the reply carrying a date string, together with the common return-code, message, rpid and
 * access-type fields and the method name passed to the constructor. The date is kept exactly as
 * set, with no parsing or format check, and every field but mMethods is null until its setter
 * runs.
 */
package com.ixrirel.boxpay.model.base.spec.beans.receivepack;

import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;

public class LookDateResult implements IServiceData{
	private String mMethods = null;
	private String mRetCode = null;
	private String mMessage = null;
	private String mRpid = null;
	private String mAccessType = null;
	private String mDate = null;
	
	public LookDateResult(String method) {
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
	 * Returns the same field as getmMethods, so setmMethods changes both.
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
	 * @return the mDate
	 */
	public String getmDate() {
		return mDate;
	}

	/**
	 * @param mDate the mDate to set
	 */
	public void setmDate(String mDate) {
		this.mDate = mDate;
	}
	
}
