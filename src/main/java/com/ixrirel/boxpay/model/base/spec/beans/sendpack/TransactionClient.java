/*
 * Collects every field of a payment request, such as amount, card data, signature, GPS and
 * merchant identifiers, into a list of form pairs. Each setter keeps its value in a field and
 * appends one pair to mParams, so the list holds exactly the setters called, in call order. A
 * second call to the same setter produces a second pair. The constructor fixes the method name,
 * which stays out of the list, and the IClientData methods hand the name, the list and an optional
 * Handler to the sending code.
 */
package com.ixrirel.boxpay.model.base.spec.beans.sendpack;

import android.os.Handler;

import com.ixrirel.boxpay.model.base.spec.communication.IClientData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * ==交易拼装参数需要的请求bean==
 * 
 */
public class TransactionClient implements IClientData {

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
	private String mOutTradeNo = "";
	// 交易金额单位为分
	private String mTotalFee = "";
	// 厂商密钥索引
	private String mMerSNNo = "";
	// 刷卡磁道数据
	private String mCardTrack = "";
	// 扫码信息（只针对被扫交易）
	private String mCardMac = "";
	// 银行卡卡号
	private String mBankCardNo = "";
	// 银行卡类型
	private String mBankCardType = "";
	// 发卡银行
	private String mCardBank = "";
	// base64签名图片
	private String mSignaturePic = "";
	// 银行卡密码
	private String mBankCardPassword = "";

	// 设备序列号前6位
	private String mSnType = "";
	// gps信息
	private String mGpsLon = null;
	// gps信息
	private String mGpsLit = null;
	// 计费类型：0无；1盒子支付易付宝计费
	private String mCardType = "";
	// IC卡密钥信息
	private String mICInfo = "";
	// NFC支付时，填写01或02 具体查看group参数说明
	private String merType = null;
	/**
	 * Defaults to null like merType and the GPS fields; it is only sent if setForeignCurOrderId is
	 * called.
	 */
	private String foreignCurOrderId = null;

	// 请求参数
	private ArrayList<NameValuePair> mParams = null;
	// callback
	private Handler mHandler = null;

	/**
	 * mParams is created here, so each instance owns its own list, starting empty.
	 */
	public TransactionClient(String mMethod) {
		this.mMethod = mMethod;
		mParams = new ArrayList<NameValuePair>();
	}

	public String getmSignaturePic() {
		return mSignaturePic;
	}

	/**
	 * The image is sent as the caller supplies it; no base64 encoding happens in this class.
	 */
	public void setmSignaturePic(String mSignaturePic) {
		this.mSignaturePic = mSignaturePic;
		mParams.add(new BasicNameValuePair("signaturePic", mSignaturePic));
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

	public String getmOutTradeNo() {
		return mOutTradeNo;
	}

	/**
	 * outTradeNo carries the external order number; like every key here, it appears twice if the
	 * setter is called twice.
	 */
	public void setmOutTradeNo(String mOutTradeNo) {
		this.mOutTradeNo = mOutTradeNo;
		mParams.add(new BasicNameValuePair("outTradeNo", mOutTradeNo));
	}

	public String getmTotalFee() {
		return mTotalFee;
	}

	/**
	 * The amount passes through as text in the smallest unit given by the field note, e.g. 1250
	 * for 12.50; nothing here parses or checks it.
	 */
	public void setmTotalFee(String mTotalFee) {
		this.mTotalFee = mTotalFee;
		mParams.add(new BasicNameValuePair("totalFee", mTotalFee));
	}

	public String getmMerSNNo() {
		return mMerSNNo;
	}

	public void setmMerSNNo(String mMerSNNo) {
		this.mMerSNNo = mMerSNNo;
		mParams.add(new BasicNameValuePair("merSNNo", mMerSNNo));
	}

	public String getmCardTrack() {
		return mCardTrack;
	}

	public void setmCardTrack(String mCardTrack) {
		this.mCardTrack = mCardTrack;
		mParams.add(new BasicNameValuePair("cardTrack", mCardTrack));
	}

	public String getmCardMac() {
		return mCardMac;
	}

	/**
	 * cardMac holds scan data for scanned-code trades, per the field note; the setter does not
	 * check which kind of trade is being built.
	 */
	public void setmCardMac(String mCardMac) {
		this.mCardMac = mCardMac;
		mParams.add(new BasicNameValuePair("cardMac", mCardMac));
	}

	public String getmBankCardNo() {
		return mBankCardNo;
	}

	public void setmBankCardNo(String mBankCardNo) {
		this.mBankCardNo = mBankCardNo;
		mParams.add(new BasicNameValuePair("bankCardNo", mBankCardNo));
	}

	public String getmBankCardType() {
		return mBankCardType;
	}

	public void setmBankCardType(String mBankCardType) {
		this.mBankCardType = mBankCardType;
		mParams.add(new BasicNameValuePair("bankCardType", mBankCardType));
	}

	public String getmCardBank() {
		return mCardBank;
	}

	public void setmCardBank(String mCardBank) {
		this.mCardBank = mCardBank;
		mParams.add(new BasicNameValuePair("cardBank", mCardBank));
	}

	public String getmBankCardPassword() {
		return mBankCardPassword;
	}

	public void setmBankCardPassword(String mBankCardPassword) {
		this.mBankCardPassword = mBankCardPassword;
		mParams.add(new BasicNameValuePair("bankCardPassword",
				mBankCardPassword));
	}

	public String getmGpsLon() {
		return mGpsLon;
	}

	/**
	 * Longitude and latitude start null; each is added only when its own setter runs, and a null
	 * argument still appends a pair with a null value.
	 */
	public void setmGpsLon(String mGpsLon) {
		this.mGpsLon = mGpsLon;
		mParams.add(new BasicNameValuePair("gpsLon", mGpsLon));
	}

	public String getmGpsLit() {
		return mGpsLit;
	}

	public void setmGpsLit(String mGpsLit) {
		this.mGpsLit = mGpsLit;
		mParams.add(new BasicNameValuePair("gpsLit", mGpsLit));
	}

	public String getmSnType() {
		return mSnType;
	}

	public void setmSnType(String mSnType) {
		this.mSnType = mSnType;
		mParams.add(new BasicNameValuePair("snType", mSnType));
	}

	public String getmCardType() {
		return mCardType;
	}

	/**
	 * Sent under the key icType, not cardType.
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

	public void setMerType(String merType) {
		this.merType = merType;
		mParams.add(new BasicNameValuePair("merType", merType));
	}

	public String getForeignCurOrderId() {
		return foreignCurOrderId;
	}

	public void setForeignCurOrderId(String foreignCurOrderId) {
		this.foreignCurOrderId = foreignCurOrderId;
		mParams.add(new BasicNameValuePair("foreignCurOrderId",
				foreignCurOrderId));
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
