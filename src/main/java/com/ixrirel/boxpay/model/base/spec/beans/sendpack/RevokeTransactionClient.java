/*
 * Collects the fields of a revoke request as form parameters. The constructor fixes the method
 * name and creates an empty list, and each setter both stores its value and appends one name/value
 * pair to that list. The sending code then reads getMethods and getParmasList through IClientData,
 * and may attach a Handler for the reply. The list keeps the order in which setters were called,
 * and only fields whose setter ran are in it, so the empty-string defaults never reach the list on
 * their own.
 */
package com.ixrirel.boxpay.model.base.spec.beans.sendpack;

import android.os.Handler;

import com.ixrirel.boxpay.model.base.spec.communication.IClientData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * //撤销交易拼装参数需要的请求bean
 * 
 */
public class RevokeTransactionClient implements IClientData {

	// 请求方法名称
	private String mMethod = "";
	// 签名类型
	private String mSingType = "";
	// 签名数据
	private String mSign = "";
	// 商户号
	private String mMerId = "";
	// 商户代号
	private String mSellerMp = "";
	// 外部订单号
	private String mOrderId = "";
	// 设备序列号前6位
	private String mSnType = "";
	// 厂商密钥索引
	private String mMerSNNo = "";
	// 银行卡卡号
	private String mBankCardNo = "";
	// 银行卡密码
	private String mBankCardPassword = "";
	// 刷卡磁道数据
	private String mCardTrack = "";
	// 计费类型：0无（如果是直连计费类型，cardtype字段不能为空）
	private String mCardType = "";
	// IC卡数据
	private String mICInfo = "";
	// 商户类型
	private String merType = null;

	// 请求参数
	private ArrayList<NameValuePair> mParams = null;
	// callback
	private Handler mHandler = null;

	/**
	 * The method name is kept apart from mParams; it is returned by getMethods and is never added
	 * as a pair.
	 */
	public RevokeTransactionClient(String mMethod) {
		this.mMethod = mMethod;
		mParams = new ArrayList<NameValuePair>();
	}

	public String getmOrderId() {
		return mOrderId;
	}

	/**
	 * Every call appends a new orderId pair, so calling it twice leaves both pairs in the list
	 * while the field holds only the latest value.
	 */
	public void setmOrderId(String mOrderId) {
		this.mOrderId = mOrderId;
		mParams.add(new BasicNameValuePair("orderId", mOrderId));
	}

	public String getmSingType() {
		return mSingType;
	}

	public void setmSingType(String mSingType) {
		this.mSingType = mSingType;
		mParams.add(new BasicNameValuePair("signType", mSingType));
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

	public String getmSellerMp() {
		return mSellerMp;
	}

	public void setmSellerMp(String mSellerMp) {
		this.mSellerMp = mSellerMp;
		mParams.add(new BasicNameValuePair("sellerMp", mSellerMp));
	}

	public String getmMerSNNo() {
		return mMerSNNo;
	}

	public void setmMerSNNo(String mMerSNNo) {
		this.mMerSNNo = mMerSNNo;
		mParams.add(new BasicNameValuePair("merSNNo", mMerSNNo));
	}

	public String getmBankCardNo() {
		return mBankCardNo;
	}

	public void setmBankCardNo(String mBankCardNo) {
		this.mBankCardNo = mBankCardNo;
		mParams.add(new BasicNameValuePair("bankCardNo", mBankCardNo));
	}

	public String getmBankCardPassword() {
		return mBankCardPassword;
	}

	public void setmBankCardPassword(String mBankCardPassword) {
		this.mBankCardPassword = mBankCardPassword;
		mParams.add(new BasicNameValuePair("bankCardPassword",
				mBankCardPassword));
	}

	public String getmCardTrack() {
		return mCardTrack;
	}

	public void setmCardTrack(String mCardTrack) {
		this.mCardTrack = mCardTrack;
		mParams.add(new BasicNameValuePair("cardTrack", mCardTrack));
	}

	public String getmSnType() {
		return mSnType;
	}

	public void setmSnType(String mSnType) {
		this.mSnType = mSnType;
		mParams.add(new BasicNameValuePair("snType", mSnType));
	}

	/**
	 * The value is sent under the key icType, not under a key matching the field name.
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

	public String getMerType() {
		return merType;
	}

	/**
	 * merType starts as null, unlike the other fields; if null is passed, it is still appended as
	 * a pair whose value is null.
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
