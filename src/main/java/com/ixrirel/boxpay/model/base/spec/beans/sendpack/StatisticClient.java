/*
 * Holds a statistics request's method name and a list of form pairs that its two setters, terminal
 * id and merchant id, fill in the order they are called. The list and an optional Handler are
 * exposed through IClientData for the sending code.
 */
package com.ixrirel.boxpay.model.base.spec.beans.sendpack;

import android.os.Handler;

import com.ixrirel.boxpay.model.base.spec.communication.IClientData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class StatisticClient implements IClientData {

	// 请求方法名称
	private String mMethod = "";
	// 后台设备标识
	private String mTerminalId = "";
	// 商户号
	private String mMerId = "";

	// 请求参数
	private ArrayList<NameValuePair> mParams = null;
	// callback
	private Handler mHandler = null;

	public StatisticClient(String mMethod) {
		this.mMethod = mMethod;
		mParams = new ArrayList<NameValuePair>();
	}

	public String getmTerminalId() {
		return mTerminalId;
	}

	/**
	 * Each call adds a terminalId pair, so repeated calls leave several pairs with the same key.
	 */
	public void setmTerminalId(String mTerminalId) {
		this.mTerminalId = mTerminalId;
		mParams.add(new BasicNameValuePair("terminalId", mTerminalId));
	}

	public String getmMerId() {
		return mMerId;
	}

	public void setmMerId(String mMerId) {
		this.mMerId = mMerId;
		mParams.add(new BasicNameValuePair("merId", mMerId));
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
		this.mHandler = handler;
	}

}
