/*
 * Builds the outgoing parameters for one remote call. The constructor fixes the method name. Each
 * setter stores its value in a field and also appends a matching name/value pair to a shared list.
 * The sender reads that list through getParmasList, along with whichever Handler was attached.
 */
package com.ixrirel.boxpay.model.base.spec.beans.sendpack;

import android.os.Handler;

import com.ixrirel.boxpay.model.base.spec.communication.IClientData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FindPwdClient implements IClientData{
    /**
    * 
    *    交互传出实体
    * */
	private String mMethod = "";
	/**
	 * Field values start empty, but the parameter list only gains a pair when a setter runs.
	 */
	private String mPhoneNum = "";
	private String mPwd = "";
	private String mType = "";
	private ArrayList<NameValuePair> mParams = null;
	private Handler mHandler = null;
	
	public FindPwdClient(String mMethod){
		this.mMethod = mMethod;
		mParams = new ArrayList<NameValuePair>();
	}
	
	
	public String getmPhoneNum() {
		return mPhoneNum;
	}
	/**
	 * Calling this twice leaves two merMobileNo pairs in the list, while the getter returns only
	 * the second value.
	 */
	public void setmPhoneNum(String mPhoneNum) {
		this.mPhoneNum = mPhoneNum;
		mParams.add(new BasicNameValuePair("merMobileNo", mPhoneNum));
	}

	public String getmPwd() {
		return mPwd;
	}

	public void setmPwd(String mPwd) {
		this.mPwd = mPwd;
		mParams.add(new BasicNameValuePair("newLoginPassword", mPwd));
	}

	public String getmType() {
		return mType;
	}

	public void setmType(String mType) {
		this.mType = mType;
		mParams.add(new BasicNameValuePair("userType", mType));
	}
	
	@Override
	public String getMethods() {
		return mMethod;
	}

	@Override
	public ArrayList<NameValuePair> getParmasList() {
		return mParams;
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}


	@Override
	public void setHandler(Handler handler) {
		mHandler = handler;
	}

}
