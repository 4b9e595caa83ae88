/*
 * Carries a reply listing Operator objects together with the common string fields and the method
 * name passed at construction. Operators are appended one at a time through addOperatorArray, and
 * no setter replaces the list. The only ways to change the list are that method or mutating the
 * list returned by getmOperatorArray.
 */
package com.ixrirel.boxpay.model.base.spec.beans.receivepack;

import com.ixrirel.boxpay.model.base.spec.beans.merchant.Operator;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;

import java.util.ArrayList;

public class GetOperatorArrayResult implements IServiceData{
	private String mMethods = null;
	private String mRetCode = null;
	private String mMessage = null;
	private String mRpid = null;
	private String mAccessType = null;
	private ArrayList<Operator> mOperatorArray = null;
	
	public GetOperatorArrayResult(String method) {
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
	
	public ArrayList<Operator> getmOperatorArray() {
		return mOperatorArray;
	}
	
	/**
	 * Creates the list on the first non-null operator, and null arguments leave it untouched.
	 * Until then getmOperatorArray returns null.
	 */
	public void addOperatorArray(Operator mOperator) {
		if (mOperator != null){
			if (this.mOperatorArray == null){
				this.mOperatorArray = new ArrayList<Operator>();
			}
			this.mOperatorArray.add(mOperator);
		}
	}
	
}
