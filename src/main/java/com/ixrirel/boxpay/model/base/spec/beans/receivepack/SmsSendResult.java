/*
 * Holds one service reply as strings: the method name from the constructor, a return code,
 * message, mRpid and access type, and an mMsgCode, each null until its setter is called.
 */
package com.ixrirel.boxpay.model.base.spec.beans.receivepack;

import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;

public class SmsSendResult implements IServiceData {

	private String mMethods = null ;
	private String mRetCode = null ;
	private String mMessage = null ;
	private String mRpid = null ;
	private String mAccessType = null ;
	/**
	 * mMsgCode is stored and returned unchanged; nothing here checks or generates it.
	 */
	private String mMsgCode = null ;
	public SmsSendResult(String methods){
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
	 * Same value as getmMethods, because both read mMethods.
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
	public String getmMsgCode() {
		return mMsgCode;
	}
	public void setmMsgCode(String mMsgCode) {
		this.mMsgCode = mMsgCode;
	}

}
