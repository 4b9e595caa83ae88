/*
 * Builds the outgoing parameters for one remote call from phone number, check type, password and
 * operator. The method name is set at construction, and each setter records its field and appends
 * a pair in call order. The sender reads the pairs and Handler through the interface.
 */
package com.ixrirel.boxpay.model.base.spec.beans.sendpack;

import android.os.Handler;

import com.ixrirel.boxpay.model.base.spec.communication.IClientData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginClient implements IClientData{
    /**
    * 
    *    交互传出实体
    * */
	private String mMethod = "";
	private String mPhoneNum = "";
	private String mType = "";
	private String mPwd = "";
	private String mOperator = "";
	private ArrayList<NameValuePair> mParams = null;
	private Handler mHandler = null;
	
	public LoginClient(String mMethod){
		this.mMethod = mMethod;
		mParams = new ArrayList<NameValuePair>();
	}
	
	
	public String getmPhoneNum() {
		return mPhoneNum;
	}
	public void setmPhoneNum(String mPhoneNum) {
		this.mPhoneNum = mPhoneNum;
		mParams.add(new BasicNameValuePair("merMobileNo", mPhoneNum));
	}

	public String getmType() {
		return mType;
	}

	/**
	 * The value is sent under checkType, and the getter returns what was last passed here.
	 */
	public void setmType(String mType) {
		this.mType = mType;
		mParams.add(new BasicNameValuePair("checkType", mType));
	}

    public String getmPwd() {
		return mPwd;
	}

	public void setmPwd(String mPwd) {
		this.mPwd = mPwd;
		mParams.add(new BasicNameValuePair("loginPassword", mPwd));
	}

	public String getmOperator() {
		return mOperator;
	}

	/**
	 * Calling this more than once appends one operatorNo pair per call, while the getter keeps
	 * only the last value.
	 */
	public void setmOperator(String mOperator) {
		this.mOperator = mOperator;
		mParams.add(new BasicNameValuePair("operatorNo", mOperator));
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
