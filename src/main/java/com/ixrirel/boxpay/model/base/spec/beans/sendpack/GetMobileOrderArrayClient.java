/*
 * Builds the outgoing parameters for one remote call. The method name is fixed at construction,
 * and each setter records its value and appends a pair to the shared list in call order.
 * getParmasList hands that list to the sender, and the Handler travels with it.
 */
package com.ixrirel.boxpay.model.base.spec.beans.sendpack;

import android.os.Handler;

import com.ixrirel.boxpay.model.base.spec.communication.IClientData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetMobileOrderArrayClient implements IClientData{
    /**
    * 
    *    交互传出实体
    * */
	private String mMethod = "";
	/**
	 * These four fields start as null rather than empty, so each getter returns null until its
	 * setter has been called.
	 */
	private String mMerId = null;
	private String mTerminalId = null;
	private String mPageSize = null;
	private String mLastOrder = null;
	private ArrayList<NameValuePair> mParams = null;
	private Handler mHandler = null;
	
	public GetMobileOrderArrayClient(String mMethod){
		this.mMethod = mMethod;
		mParams = new ArrayList<NameValuePair>();
	}
	
	
	public String getmMerId() {
		return mMerId;
	}
	/**
	 * Example: setmMerId("A") then setmPageSize("10") gives the list [merId=A, queryPageSize=10].
	 * A further setmPageSize("20") appends a third pair, so queryPageSize appears twice while
	 * getmPageSize returns "20".
	 */
	public void setmMerId(String mMerId) {
		this.mMerId = mMerId;
		mParams.add(new BasicNameValuePair("merId", mMerId));
	}

    public String getmPageSize() {
		return mPageSize;
	}

	public void setmPageSize(String mPageSize) {
		this.mPageSize = mPageSize;
		mParams.add(new BasicNameValuePair("queryPageSize", mPageSize));
	}

	public String getmLastOrder() {
		return mLastOrder;
	}

	public void setmLastOrder(String mLastOrder) {
		this.mLastOrder = mLastOrder;
		mParams.add(new BasicNameValuePair("queryLastOrderId", mLastOrder));
	}

	public String getmTerminalId() {
		return mTerminalId;
	}

	public void setmTerminalId(String mTerminalId) {
		this.mTerminalId = mTerminalId;
		mParams.add(new BasicNameValuePair("terminalId", mTerminalId));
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
