/*
 * Holds one service reply as strings: the method name passed to the constructor, and a return
 * code, message, mRpid and access type left null until their setters are called.
 */
package com.ixrirel.boxpay.model.base.spec.beans.receivepack;

import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;

public class ModifyOperatorResult implements IServiceData {

	private String mMethods = null ;
	private String mRetCode = null ;
	private String mMessage = null ;
	private String mRpid = null ;
	private String mAccessType = null ;
	
	
	/**
	 * A null argument is stored as is, which leaves getMethods returning null.
	 */
	public ModifyOperatorResult(String methods){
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
	 * Satisfies IServiceData by returning mMethods, the same value getmMethods gives, so one
	 * setter feeds both.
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



	

}
