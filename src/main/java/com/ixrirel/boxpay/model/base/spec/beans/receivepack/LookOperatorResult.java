/*
 * Holds the reply to one service call: the method name given at construction, plus a return code,
 * message, mRpid, access type and an Operator, each null until its setter runs. getMethods
 * satisfies IServiceData and reads the same field as getmMethods, so setmMethods changes what both
 * return.
 */
package com.ixrirel.boxpay.model.base.spec.beans.receivepack;

import com.ixrirel.boxpay.model.base.spec.beans.merchant.Operator;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;

public class LookOperatorResult implements IServiceData {

	private String mMethods = null ;
	private String mRetCode = null ;
	private String mMessage = null ;
	private String mRpid = null ;
	private String mAccessType = null ;
	private Operator mOperator = null ;
	
	
	public LookOperatorResult(String methods){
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



	public Operator getmOperator() {
		return mOperator;
	}



	/**
	 * Passing null clears the field. Otherwise the first call allocates a fresh Operator, and this
	 * call and every later one run copy on that held instance, so the caller's object is never
	 * stored itself.
	 */
	public void setmOperator(Operator mOperator) {
		if(mOperator == null){
			this.mOperator = null ;
		}else{
			if(this.mOperator == null)
					this.mOperator = new Operator() ;
			this.mOperator.copy(mOperator);
		}
	}



	

}
