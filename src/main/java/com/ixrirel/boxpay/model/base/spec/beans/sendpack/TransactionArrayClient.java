/*
 * Assembles a paged transaction-list query. The date range, page size, last orderId of the
 * previous page and merchant fields are each stored and appended as a pair when their setter runs.
 * Reusing one object for a later page appends a second queryLastOrderId pair beside the first
 * instead of replacing it. getParmasList returns the accumulated list to the sending code.
 */
package com.ixrirel.boxpay.model.base.spec.beans.sendpack;

import android.os.Handler;

import com.ixrirel.boxpay.model.base.spec.communication.IClientData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * //获取交易拼装参数需要的请求bean
 * 
 */
public class TransactionArrayClient implements IClientData {

	// 请求方法名称
	private String mMethod = "";
	// 开始日期单位为毫秒
	private String mQueryBeginDate = "";
	// 结束日期单位为毫秒
	private String mQueryEndDate = "";
	// 每页查询条数
	private String mQueryPageSize = "";
	// 上一次查询的最后一条记录orderId
	private String mQueryLastOrderId = "";
	// 商户代号
	private String mSellerMp = "";
	// 查询交易的商户号
	private String mMerId = "";
	// NFC支付时，填写01或02 具体查看group参数说明
	private String merType = null;

	// 请求参数
	private ArrayList<NameValuePair> mParams = null;
	// callback
	private Handler mHandler = null;

	public TransactionArrayClient(String mMethod) {
		this.mMethod = mMethod;
		mParams = new ArrayList<NameValuePair>();
	}

	public String getmQueryBeginDate() {
		return mQueryBeginDate;
	}

	/**
	 * The value is sent as given; the field note says milliseconds, and no conversion or range
	 * check happens here.
	 */
	public void setmQueryBeginDate(String mQueryBeginDate) {
		this.mQueryBeginDate = mQueryBeginDate;
		mParams.add(new BasicNameValuePair("queryBeginDate", mQueryBeginDate));
	}

	public String getmQueryEndDate() {
		return mQueryEndDate;
	}

	public void setmQueryEndDate(String mQueryEndDate) {
		this.mQueryEndDate = mQueryEndDate;
		mParams.add(new BasicNameValuePair("queryEndDate", mQueryEndDate));
	}

	public String getmQueryPageSize() {
		return mQueryPageSize;
	}

	/**
	 * The page size is a string and is not parsed, so a non-numeric value still reaches the list.
	 */
	public void setmQueryPageSize(String mQueryPageSize) {
		this.mQueryPageSize = mQueryPageSize;
		mParams.add(new BasicNameValuePair("queryPageSize", mQueryPageSize));
	}

	public String getmQueryLastOrderId() {
		return mQueryLastOrderId;
	}

	public void setmQueryLastOrderId(String mQueryLastOrderId) {
		this.mQueryLastOrderId = mQueryLastOrderId;
		mParams.add(new BasicNameValuePair("queryLastOrderId",
				mQueryLastOrderId));
	}

	public String getmSellerMp() {
		return mSellerMp;
	}

	public void setmSellerMp(String mSellerMp) {
		this.mSellerMp = mSellerMp;
		mParams.add(new BasicNameValuePair("sellerMp", mSellerMp));
	}

	public String getmMerId() {
		return mMerId;
	}

	public void setmMerId(String mMerId) {
		this.mMerId = mMerId;
		mParams.add(new BasicNameValuePair("merId", mMerId));
	}

	public String getMerType() {
		return merType;
	}

	/**
	 * merType defaults to null and is absent from the list until this runs; a null argument still
	 * appends a pair.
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
