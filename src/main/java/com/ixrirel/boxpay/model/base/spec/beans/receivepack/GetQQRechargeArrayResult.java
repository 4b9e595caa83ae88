/*
 * Collects a reply made of MobileRechargeTotal entries, the same element type
 * GetMobileOrderArrayResult uses, plus the common string fields and the constructor's method name.
 * Entries arrive one by one through addArray, which creates the list lazily. As a result,
 * getmArray returns null until a non-null entry is added, and addArray alone never leaves the list
 * empty.
 */
package com.ixrirel.boxpay.model.base.spec.beans.receivepack;

import com.ixrirel.boxpay.model.base.spec.beans.merchant.MobileRechargeTotal;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;

import java.util.ArrayList;

public class GetQQRechargeArrayResult implements IServiceData{
	private String mMethods = null;
	private String mRetCode = null;
	private String mMessage = null;
	private String mRpid = null;
	private String mAccessType = null;
	private ArrayList<MobileRechargeTotal> mArray = null;
	
	public GetQQRechargeArrayResult(String method) {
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
	 * @return the mArray
	 */
	public ArrayList<MobileRechargeTotal> getmArray() {
		// Returns the held list itself, not a copy, so changes a caller makes to it are seen by
		// this result.
		return mArray;
	}

	/**
	 * @param mRechange the entry to add; ignored when null
	 */
	public void addArray(MobileRechargeTotal mRechange) {
		// A null entry is ignored, and a repeated entry is added again.
		if (mRechange != null){
			if (this.mArray == null){
				this.mArray = new ArrayList<MobileRechargeTotal>();
			}
		    this.mArray.add(mRechange);
		}
	}
	
}
