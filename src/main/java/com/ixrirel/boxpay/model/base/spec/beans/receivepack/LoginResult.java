/*
 * Holds the reply to a call that returns merchant details and a system time, beside the common
 * string fields and the method name set at construction. The merchant details are not kept by
 * reference: setmMerchantInfo hands the argument to copy on a MerchantInfo that this result owns.
 */
package com.ixrirel.boxpay.model.base.spec.beans.receivepack;

import com.ixrirel.boxpay.model.base.spec.beans.account.MerchantInfo;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;

public class LoginResult implements IServiceData{
	private String mMethods = null;
	private String mRetCode = null;
	private String mMessage = null;
	private String mRpid = null;
	private String mAccessType = null;
	private MerchantInfo mMerchantInfo = null;
	
	private String mSystemTime = null;
	
	public LoginResult(String method) {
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

	public MerchantInfo getmMerchantInfo() {
		return mMerchantInfo;
	}

	/**
	 * Null clears the held instance. Otherwise an existing instance is reused, so an object
	 * returned earlier by getmMerchantInfo is the one copy writes into, and a new instance is made
	 * only when none is held.
	 */
	public void setmMerchantInfo(MerchantInfo mMerchant) {
		if (mMerchant == null){
			this.mMerchantInfo = null;
		}
		else {
			if (this.mMerchantInfo == null){
				this.mMerchantInfo = new MerchantInfo();
			}
			this.mMerchantInfo.copy(mMerchant);
		}
	}

	/**
	 * @return the mSystemTime
	 */
	public String getmSystemTime() {
		return mSystemTime;
	}

	/**
	 * @param mSystemTime the mSystemTime to set
	 */
	public void setmSystemTime(String mSystemTime) {
		this.mSystemTime = mSystemTime;
	}	
}
