/*
 * Holds one service reply: the method name from the constructor, a return code, message, mRpid,
 * access type, and an OrderDetail kept in an instance this object creates itself.
 */
package com.ixrirel.boxpay.model.base.spec.beans.receivepack;

import com.ixrirel.boxpay.model.base.spec.beans.transaction.OrderDetail;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;

public class OrderDetailResult implements IServiceData {

	private String mMethods = null ;
	private String mRetCode = null ;
	private String mMessage = null ;
	private String mRpid = null ;
	private String mAccessType = null ;
	private OrderDetail  mOrderDetail = null ;
	
	public OrderDetailResult(String methods){
		mMethods = methods ;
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



	@Override
	public String getMethods() {
		return mMethods;
	}



	public String getmMessage() {
		return mMessage;
	}



	public void setmMessage(String mMessage) {
		this.mMessage = mMessage;
	}



	public OrderDetail  getmOrderDetail() {
		return mOrderDetail;
	}



	/**
	 * Null clears the held OrderDetail. A non-null argument is applied through copy on the held
	 * instance, which is created on first use, so the caller's object is not kept, and a reference
	 * taken earlier from getmOrderDetail is the one that copy runs on.
	 */
	public void setmOrderDetail(OrderDetail  mOrderDetail) {
		if(mOrderDetail == null){
			this.mOrderDetail = null ;
		}else{
			if(this.mOrderDetail == null){
				this.mOrderDetail = new OrderDetail () ;
			}
			this.mOrderDetail.copy(mOrderDetail) ;
		}
	}



	

}
