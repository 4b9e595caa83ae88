/*
 * Holds the reply carrying a discount value as a string, alongside the common return-code,
 * message, rpid and access-type fields and the method name fixed by the constructor. All other
 * fields start null and are set only through their setters, with no checks.
 */
package com.ixrirel.boxpay.model.base.spec.beans.receivepack;

import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;

public class GetQQDiscountResult implements IServiceData{
	private String mMethods = null;
	private String mRetCode = null;
	private String mMessage = null;
	private String mRpid = null;
	private String mAccessType = null;
	/**
	 * Stored as text with no format or range check, so callers must parse it before using it in
	 * arithmetic.
	 */
	private String mDiscount = null;
	
	public GetQQDiscountResult(String method) {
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

	public String getmDiscount() {
		return mDiscount;
	}

	public void setmDiscount(String mDiscount) {
		this.mDiscount = mDiscount;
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
}
