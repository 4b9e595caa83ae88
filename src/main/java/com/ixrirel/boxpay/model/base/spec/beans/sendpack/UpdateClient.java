/*
 * Carries an update-check request: the method name set at construction plus client type and client
 * version pairs appended by their setters in call order. The sending code reads all of these back
 * through IClientData.
 */
package com.ixrirel.boxpay.model.base.spec.beans.sendpack;

import android.os.Handler;

import com.ixrirel.boxpay.model.base.spec.communication.IClientData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UpdateClient implements IClientData {

	// 请求方法名称
	private String mMethod = "";
	// 管理后台种类，1：远程后台 2：本地后台 3：远程报表
	private String mClientType = "";
	// 后台版本号
	private String mClientVersion = "";

	// 请求参数
	private ArrayList<NameValuePair> mParams = null;
	// callback
	private Handler mHandler = null;

	public UpdateClient(String mMethod) {
		this.mMethod = mMethod;
		mParams = new ArrayList<NameValuePair>();
	}

	public String getmClientType() {
		return mClientType;
	}

	/**
	 * The client type is passed through as text; the field note lists 1, 2 and 3, but any string
	 * is appended unchecked.
	 */
	public void setmClientType(String mClientType) {
		this.mClientType = mClientType;
		mParams.add(new BasicNameValuePair("clientType", mClientType));
	}

	public String getmClientVersion() {
		return mClientVersion;
	}

	public void setmClientVersion(String mClientVersion) {
		this.mClientVersion = mClientVersion;
		mParams.add(new BasicNameValuePair("clientVersion", mClientVersion));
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
