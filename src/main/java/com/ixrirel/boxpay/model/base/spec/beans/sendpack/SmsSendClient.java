/*
 * Gathers the fields of an SMS notice request into a list of form pairs. Each setter records its
 * value and appends a pair in call order, while the method name from the constructor is only
 * returned through getMethods. Defaults such as the language are held in fields but are not in the
 * list unless their setter is called.
 */
package com.ixrirel.boxpay.model.base.spec.beans.sendpack;

import android.os.Handler;

import com.ixrirel.boxpay.model.base.spec.communication.IClientData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * //短信发送拼装参数需要的请求bean
 * 
 */
public class SmsSendClient implements IClientData {

	// 请求方法名称
	private String mMethod = "";
	// 语言
	private String mLanguage = "ch";
	// 商户手机号码
	private String mMobileNo = "";
	// 0 刷卡通知 1退单通知
	private String mBusinessCode = "";
	// 外部订单号
	private String mOrderId = "";
	// 支持多个，使用逗号分隔
	private String mBuyerMobile = "";
	// NFC支付时，填写01或02 具体查看group参数说明
	private String merType = "";

	// 请求参数
	private ArrayList<NameValuePair> mParams = null;
	// callback
	private Handler mHandler = null;

	public SmsSendClient(String mMethod) {
		this.mMethod = mMethod;
		mParams = new ArrayList<NameValuePair>();
	}

	public String getmLanguage() {
		return mLanguage;
	}

	/**
	 * The field starts as ch, but the list gets a language pair only when this runs; without this
	 * call no language pair is sent.
	 */
	public void setmLanguage(String mLanguage) {
		this.mLanguage = mLanguage;
		mParams.add(new BasicNameValuePair("language", mLanguage));
	}

	public String getmBuyerMobile() {
		return mBuyerMobile;
	}

	/**
	 * Passed through unchanged as one buyerMobile pair; the code does not split or check a
	 * comma-separated list.
	 */
	public void setmBuyerMobile(String mBuyerMobile) {
		this.mBuyerMobile = mBuyerMobile;
		mParams.add(new BasicNameValuePair("buyerMobile", mBuyerMobile));
	}

	public String getmMobileNo() {
		return mMobileNo;
	}

	/**
	 * Appended under the key merMobileNo, not mobileNo.
	 */
	public void setmMobileNo(String mMobileNo) {
		this.mMobileNo = mMobileNo;
		mParams.add(new BasicNameValuePair("merMobileNo", mMobileNo));
	}

	public String getmBusinessCode() {
		return mBusinessCode;
	}

	public void setmBusinessCode(String mBusinessCode) {
		this.mBusinessCode = mBusinessCode;
		mParams.add(new BasicNameValuePair("businessCode", mBusinessCode));
	}

	public String getmOrderId() {
		return mOrderId;
	}

	public void setmOrderId(String mOrderId) {
		this.mOrderId = mOrderId;
		mParams.add(new BasicNameValuePair("orderId", mOrderId));
	}

	public String getMerType() {
		return merType;
	}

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
