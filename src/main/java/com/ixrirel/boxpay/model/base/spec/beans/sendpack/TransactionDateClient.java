/*
 * Builds a month-level transaction query: the constructor fixes the method name, and each setter
 * stores its value and appends one form pair, in call order, to the list returned by
 * getParmasList.
 */
package com.ixrirel.boxpay.model.base.spec.beans.sendpack;

import android.os.Handler;

import com.ixrirel.boxpay.model.base.spec.communication.IClientData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TransactionDateClient implements IClientData {

	// 请求方法名称
	private String mMethod = "";
	// 月份日期格式：yyyyMM
	private String mQueryDate = "";
	// 查询交易的商户号
	private String mMerId = "";
	// 商户代号
	private String mSellerMp = "";
	// NFC支付时，填写01或02 具体查看group参数说明
	private String merType = null;

	// 请求参数
	private ArrayList<NameValuePair> mParams = null;
	// callback
	private Handler mHandler = null;

	public TransactionDateClient(String mMethod) {
		this.mMethod = mMethod;
		mParams = new ArrayList<NameValuePair>();
	}

	public String getmQueryDate() {
		return mQueryDate;
	}

	/**
	 * Sent under the key queryDateOfMonth; the yyyyMM format from the field note, a four-digit
	 * year followed by a two-digit month, is not checked here.
	 */
	public void setmQueryDate(String mQueryDate) {
		this.mQueryDate = mQueryDate;
		mParams.add(new BasicNameValuePair("queryDateOfMonth", mQueryDate));
	}

	public String getmMerId() {
		return mMerId;
	}

	public void setmMerId(String mMerId) {
		this.mMerId = mMerId;
		mParams.add(new BasicNameValuePair("merId", mMerId));
	}

	public String getmSellerMp() {
		return mSellerMp;
	}

	public void setmSellerMp(String mSellerMp) {
		this.mSellerMp = mSellerMp;
		mParams.add(new BasicNameValuePair("sellerMp", mSellerMp));
	}

	public String getMerType() {
		return merType;
	}

	/**
	 * merType starts null and is added only when set, even if the argument is null.
	 */
	public void setMerType(String merType) {
		this.merType = merType;
		mParams.add(new BasicNameValuePair("merType", merType));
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
