/*
 * Builds the outgoing parameters for one remote call from card, terminal and merchant fields. The
 * constructor fixes the method name. Each setter stores its value and appends a pair to the shared
 * list, so the list holds exactly the setters that were called, in that order. The sender reads
 * the list through getParmasList and replies through the Handler.
 */
package com.ixrirel.boxpay.model.base.spec.beans.sendpack;

import android.os.Handler;

import com.ixrirel.boxpay.model.base.spec.communication.IClientData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LookCardRemainClient implements IClientData{
	/**
	 * 
	 * 查询余额交互数据实体类
	 * */

	private String mMethod = "";
	private String mMerSnNo = "";
	private String mTradeTime = "";
	private String mBackPwd = "";
	private String mCardTrack = "";
	private String mSign = "";
	private String mMerId = "";
	private String mSnType = "";
	private String mTerminalId = "";
	private String mCardType = "";
	private String mICInfo = "";
	private ArrayList<NameValuePair> mParams = null;
	private Handler mHandler = null;
	
	/**
	 * The list starts empty; no pair exists for a field until its setter runs.
	 */
	public LookCardRemainClient(String mMethod){
		this.mMethod = mMethod;
		mParams = new ArrayList<NameValuePair>();
	}
	
	
	public String getmMerSnNo() {
		return mMerSnNo;
	}
	public void setmMerSnNo(String mMerSnNo) {
		this.mMerSnNo = mMerSnNo;
		mParams.add(new BasicNameValuePair("merSNNo", mMerSnNo));
	}

	public String getmTradeTime() {
		return mTradeTime;
	}

	public void setmTradeTime(String mTradeTime) {
		this.mTradeTime = mTradeTime;
		mParams.add(new BasicNameValuePair("tradeTime", mTradeTime));
	}

    public String getmBackPwd() {
		return mBackPwd;
	}

	/**
	 * The value is sent under the key bankCardPassword; the field name does not match that key.
	 */
	public void setmBackPwd(String mBackPwd) {
		this.mBackPwd = mBackPwd;
		mParams.add(new BasicNameValuePair("bankCardPassword", mBackPwd));
	}

	public String getmCardTrack() {
		return mCardTrack;
	}

	public void setmCardTrack(String mCardTrack) {
		this.mCardTrack = mCardTrack;
		mParams.add(new BasicNameValuePair("cardTrack", mCardTrack));
	}

	public String getmSign() {
		return mSign;
	}

	public void setmSign(String mSign) {
		this.mSign = mSign;
		mParams.add(new BasicNameValuePair("sign", mSign));
	}

	public String getmMerId() {
		return mMerId;
	}

	public void setmMerId(String mMerId) {
		this.mMerId = mMerId;
		mParams.add(new BasicNameValuePair("merId", mMerId));
	}

	public String getmSnType() {
		return mSnType;
	}

	public void setmSnType(String mSnType) {
		this.mSnType = mSnType;
		mParams.add(new BasicNameValuePair("snType", mSnType));
	}

	public String getmTerminalId() {
		return mTerminalId;
	}

	public void setmTerminalId(String mTerminalId) {
		this.mTerminalId = mTerminalId;
		mParams.add(new BasicNameValuePair("terminalId", mTerminalId));
	}

	public String getmCardType() {
		return mCardType;
	}

	/**
	 * The card type travels under the key icType. As elsewhere, repeating the call adds a second
	 * pair rather than replacing the first.
	 */
	public void setmCardType(String mCardType) {
		this.mCardType = mCardType;
		mParams.add(new BasicNameValuePair("icType", mCardType));
	}

	public String getmICInfo() {
		return mICInfo;
	}

	public void setmICInfo(String mICInfo) {
		this.mICInfo = mICInfo;
		mParams.add(new BasicNameValuePair("icInfo", mICInfo));
	}
	
	
	/**
	 * getmHandler/setmHandler and the interface methods getHandler/setHandler all read and write
	 * the same mHandler field, so either pair can set the Handler the other returns.
	 */
	public Handler getmHandler() {
		return mHandler;
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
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
