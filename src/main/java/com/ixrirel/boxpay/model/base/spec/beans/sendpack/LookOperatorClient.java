/*
 * Builds the outgoing parameters for a request by terminal and operator number. The method name is
 * fixed at construction, and each setter stores its value and appends a pair in call order. The
 * sender reads the pairs and Handler through the interface.
 */
package com.ixrirel.boxpay.model.base.spec.beans.sendpack;

import android.os.Handler;

import com.ixrirel.boxpay.model.base.spec.communication.IClientData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LookOperatorClient implements IClientData{

	/**
	 * Fields start empty, while the list only holds pairs for setters that were actually called.
	 */
	private String mMethod = "";
	private String mTerminalId = "";
	private String mNo = "";
	private ArrayList<NameValuePair> mParams = null;
	private Handler mHandler = null;
	
	public LookOperatorClient(String mMethod){
		this.mMethod = mMethod;
		mParams = new ArrayList<NameValuePair>();
	}
	
	
	public String getmTerminalId() {
		return mTerminalId;
	}
	public void setmTerminalId(String mTerminalId) {
		this.mTerminalId = mTerminalId;
		mParams.add(new BasicNameValuePair("terminalId", mTerminalId));
	}

	public String getmNo() {
		return mNo;
	}

	/**
	 * The value is sent under operatorNo. Calling this twice leaves two such pairs, while getmNo
	 * returns the second.
	 */
	public void setmNo(String mNo) {
		this.mNo = mNo;
		mParams.add(new BasicNameValuePair("operatorNo", mNo));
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
