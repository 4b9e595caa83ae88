/*
 * Builds the outgoing parameters describing the device and client for one remote call. The method
 * name is fixed in the constructor. Each of the nine setters stores its value and appends a pair,
 * so the list order matches the order the setters were called in. The sender reads the list
 * through getParmasList and replies through the attached Handler.
 */
package com.ixrirel.boxpay.model.base.spec.beans.sendpack;

import android.os.Handler;

import com.ixrirel.boxpay.model.base.spec.communication.IClientData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class InitClient implements IClientData{
    /**
    * 
    *    交互传出实体
    * */
	private String mMethod = "";
	/**
	 * Every field starts empty. A setter that is never called contributes no pair at all, rather
	 * than an empty one.
	 */
	private String mTerminalId = "";
	private String mChannelId = "";
	private String mImei = "";
	private String mImsi = "";
	private String mAppId = "";
	private String mSystemVersion = "";
	private String mMobileType = "";
	private String mClientType = "";
	private String mClientVersion = "";
	private ArrayList<NameValuePair> mParams = null;
	private Handler mHandler = null;
	
	public InitClient(String mMethod){
		this.mMethod = mMethod;
		mParams = new ArrayList<NameValuePair>();
	}
	
	
	public String getmTerminalId() {
		return mTerminalId;
	}
	/**
	 * Example: setmTerminalId("T") then setmImei("I") gives [terminalId=T, imei=I]. Calling them
	 * in the reverse order reverses the list.
	 */
	public void setmTerminalId(String mTerminalId) {
		this.mTerminalId = mTerminalId;
		mParams.add(new BasicNameValuePair("terminalId", mTerminalId));
	}

	public String getmChannelId() {
		return mChannelId;
	}

	public void setmChannelId(String mChannelId) {
		this.mChannelId = mChannelId;
		mParams.add(new BasicNameValuePair("channelId", mChannelId));
	}

	public String getmImei() {
		return mImei;
	}

	public void setmImei(String mImei) {
		this.mImei = mImei;
		mParams.add(new BasicNameValuePair("imei", mImei));
	}

	public String getmImsi() {
		return mImsi;
	}

	public void setmImsi(String mImsi) {
		this.mImsi = mImsi;
		mParams.add(new BasicNameValuePair("imsi", mImsi));
	}

	public String getmAppId() {
		return mAppId;
	}

	public void setmAppId(String mAppId) {
		this.mAppId = mAppId;
		mParams.add(new BasicNameValuePair("appId", mAppId));
	}

	public String getmSystemVersion() {
		return mSystemVersion;
	}

	public void setmSystemVersion(String mSystemVersion) {
		this.mSystemVersion = mSystemVersion;
		mParams.add(new BasicNameValuePair("systemVersion", mSystemVersion));
	}

	public String getmMobileType() {
		return mMobileType;
	}

	public void setmMobileType(String mMobileType) {
		this.mMobileType = mMobileType;
		mParams.add(new BasicNameValuePair("mobileType", mMobileType));
	}

	public String getmClientType() {
		return mClientType;
	}

	public void setmClientType(String mClientType) {
		this.mClientType = mClientType;
		mParams.add(new BasicNameValuePair("clientType", mClientType));
	}

	public String getmClientVersion() {
		return mClientVersion;
	}

	/**
	 * As with every setter here, a second call appends another clientVersion pair instead of
	 * replacing the first.
	 */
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
		mHandler = handler;
	}

}
