/*
 * Collects one service reply: the method name from the constructor, a return code, message, mRpid,
 * access type, and a growing list of SettleRecord entries fed through addRecordArray.
 */
package com.ixrirel.boxpay.model.base.spec.beans.receivepack;

import com.ixrirel.boxpay.model.base.spec.beans.merchant.SettleRecord;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;

import java.util.ArrayList;

public class MerchantAccountResult implements IServiceData {

	private String mMethods = null ;
	private String mRetCode = null ;
	private String mMessage = null ;
	private String mRpid = null ;
	private String mAccessType = null ;
	/**
	 * Stays null until the first non-null record is added, so readers must check for null before
	 * iterating.
	 */
	private ArrayList<SettleRecord> mRecordArray = null ;
	
	public MerchantAccountResult(String methods){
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



	/**
	 * Hands out the held list itself, so changes made through the returned list alter this result.
	 */
	public ArrayList<SettleRecord> getmRecordArray() {
		return mRecordArray;
	}


	/**
	 * Null records are skipped. The list is created on the first real record and then keeps
	 * entries in call order, duplicates included.
	 */
	public void addRecordArray(SettleRecord mRecord) {
		if(mRecord != null){
			if(mRecordArray == null)
				mRecordArray = new ArrayList<SettleRecord>() ;
			mRecordArray.add(mRecord) ;
		}
	}

	


	
	
}
