/*
 * Holds the reply for one recharge order as strings: order id, date, amount, fee, status, mQQ and
 * mProduct, together with the common return-code, message, rpid and access-type fields. The method
 * name is the only value set at construction, and getMethods and getmMethods both read it. Every
 * other field starts null and changes only through its own setter, which stores the argument
 * unchecked. A partly filled reply therefore leaves the unset fields null.
 */
package com.ixrirel.boxpay.model.base.spec.beans.receivepack;

import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;

public class GetQQRechargeDetailResult implements IServiceData{
	private String mMethods = null;
	private String mRetCode = null;
	private String mMessage = null;
	private String mRpid = null;
	private String mAccessType = null;
	private String mOrderId = null;
	private String mOrderDate = null;
	/**
	 * Amount and fee are text, not numbers, so any sum or comparison must parse them first. A null
	 * here means the setter was never called.
	 */
	private String mOrderAmount = null;
	private String mOrderFee = null;
	private String mOrderStatus = null;
	/**
	 * Stored unchanged, with no length or digit check.
	 */
	private String mQQ = null;
	private String mProduct = null;
	
	public GetQQRechargeDetailResult(String method) {
		mMethods = method;
	}
	
	public String getmMethods() {
		return mMethods;
	}
	
	public void setmMethods(String mMethods) {
		this.mMethods = mMethods;
	}
	
	public String getmRetCode() {
		return mRetCode;
	}
	
	public void setmRetCode(String mRetCode) {
		this.mRetCode = mRetCode;
	}
	
	public String getmRpid() {
		return mRpid;
	}
	
	public void setmRpid(String mRpid) {
		this.mRpid = mRpid;
	}
	
	public String getmAccessType() {
		return mAccessType;
	}
	
	public void setmAccessType(String mAccessType) {
		this.mAccessType = mAccessType;
	}

	public String getMethods() {
		return this.mMethods;
	}

	/**
	 * @return the mMessage
	 */
	public String getmMessage() {
		return mMessage;
	}

	/**
	 * @param mMessage the mMessage to set
	 */
	public void setmMessage(String mMessage) {
		this.mMessage = mMessage;
	}

	public String getmOrderId() {
		return mOrderId;
	}

	public void setmOrderId(String mOrderId) {
		this.mOrderId = mOrderId;
	}

	public String getmOrderDate() {
		return mOrderDate;
	}

	public void setmOrderDate(String mOrderDate) {
		this.mOrderDate = mOrderDate;
	}

	public String getmOrderAmount() {
		return mOrderAmount;
	}

	public void setmOrderAmount(String mOrderAmount) {
		this.mOrderAmount = mOrderAmount;
	}

	public String getmOrderStatus() {
		return mOrderStatus;
	}

	public void setmOrderStatus(String mOrderStatus) {
		this.mOrderStatus = mOrderStatus;
	}

	public String getmOrderFee() {
		return mOrderFee;
	}

	public void setmOrderFee(String mOrderFee) {
		this.mOrderFee = mOrderFee;
	}

	public String getmQQ() {
		return mQQ;
	}

	public void setmQQ(String mQQ) {
		this.mQQ = mQQ;
	}

	public String getmProduct() {
		return mProduct;
	}

	public void setmProduct(String mProduct) {
		this.mProduct = mProduct;
	}
}
