/*
 * Builds the parameter list for a signature upload: the constructor sets the method name, and each
 * of the three setters stores its value and appends one pair, in call order, to the list that
 * getParmasList hands out.
 */
package com.ixrirel.boxpay.model.base.spec.beans.sendpack;

import android.os.Handler;

import com.ixrirel.boxpay.model.base.spec.communication.IClientData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SignatureClient implements IClientData {

	// 请求方法名称
	private String mMethod = "";
	// base64签名图片
	private String mSignaturePic = "";
	// 签名类型：0签购单签名 1分账签名
	private String mSignType = "";
	// 外部订单号 分账交易调用查询订单时必填
	private String mOrderId = "";

	// 请求参数
	private ArrayList<NameValuePair> mParams = null;
	// callback
	private Handler mHandler = null;

	public SignatureClient(String mMethod) {
		this.mMethod = mMethod;
		mParams = new ArrayList<NameValuePair>();
	}

	public String getmSignaturePic() {
		return mSignaturePic;
	}

	public void setmSignaturePic(String mSignaturePic) {
		this.mSignaturePic = mSignaturePic;
		mParams.add(new BasicNameValuePair("signaturePic", mSignaturePic));
	}

	public String getmSignType() {
		return mSignType;
	}

	/**
	 * The signature type goes out under the key tradeType, not signType; calling this twice
	 * appends two tradeType pairs.
	 */
	public void setmSignType(String mSignType) {
		this.mSignType = mSignType;
		mParams.add(new BasicNameValuePair("tradeType", mSignType));
	}

	public String getmOrderId() {
		return mOrderId;
	}

	public void setmOrderId(String mOrderId) {
		this.mOrderId = mOrderId;
		mParams.add(new BasicNameValuePair("orderId", mOrderId));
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
