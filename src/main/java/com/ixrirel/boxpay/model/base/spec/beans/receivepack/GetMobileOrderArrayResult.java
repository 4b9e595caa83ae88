/*
 * Carries the reply to a call that returns a list of MobileRechargeTotal entries, along with the
 * common string fields and the method name given at construction. The list is built one entry at a
 * time through addArray, so it stays null until the first non-null entry arrives. Callers of
 * getmArray must therefore handle null as well as a list.
 */
package com.ixrirel.boxpay.model.base.spec.beans.receivepack;

import com.ixrirel.boxpay.model.base.spec.beans.merchant.MobileRechargeTotal;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;

import java.util.ArrayList;

public class GetMobileOrderArrayResult implements IServiceData{
	private String mMethods = null;
	private String mRetCode = null;
	private String mMessage = null;
	private String mRpid = null;
	private String mAccessType = null;
	/**
	 * Stays null for a reply with no entries rather than holding an empty list.
	 */
	private ArrayList<MobileRechargeTotal> mArray = null;
	
	public GetMobileOrderArrayResult(String method) {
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
		return mArray;
	}

	/**
	 * @param mRechange the entry to add; ignored when null
	 */
	public void addArray(MobileRechargeTotal mRechange) {
		// Null entries are dropped silently and duplicates are kept. For example, addArray(null)
		// followed by addArray(x) twice yields a list of size 2.
		if (mRechange != null){
			if (this.mArray == null){
				this.mArray = new ArrayList<MobileRechargeTotal>();
			}
		    this.mArray.add(mRechange);
		}
	}
	
}
