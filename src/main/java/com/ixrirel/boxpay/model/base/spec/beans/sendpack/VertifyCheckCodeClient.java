/*
 * Collects a phone number and a check code as form parameters for one request. It exposes them,
 * with a method name and a reply handler, through IClientData so the communication manager can
 * send them. The parameter list fills in the order the setters are called.
 */
package com.ixrirel.boxpay.model.base.spec.beans.sendpack;

import android.os.Handler;

import com.ixrirel.boxpay.model.base.spec.communication.IClientData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VertifyCheckCodeClient implements IClientData
{
	private String mMethod="";
	private String mPhoneNum="";
	private String mCheckCode="";
	private ArrayList<NameValuePair> mParams=null;
	private Handler mHandler=null;
	public VertifyCheckCodeClient(String mMethod) 
	{
		super();
		this.mMethod=mMethod;
		mParams=new ArrayList<NameValuePair>();
	}
	public String getmPhoneNum() {
		return mPhoneNum;
	}
	/**
	 * Each call appends a new merMobileNo pair, and any earlier pair with the same name stays in
	 * the list.
	 */
	public void setmPhoneNum(String mPhoneNum) {
		this.mPhoneNum = mPhoneNum;
		mParams.add(new BasicNameValuePair("merMobileNo", mPhoneNum));
	}
	public String getmCheckCode() {
		return mCheckCode;
	}
	public void setmCheckCode(String mCheckCode) {
		this.mCheckCode = mCheckCode;
		mParams.add(new BasicNameValuePair("checkCode", mCheckCode));
	}
	@Override
	public String getMethods() 
	{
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
	public void setHandler(Handler mHandler) {
		this.mHandler=mHandler;
	}
	
	

}
