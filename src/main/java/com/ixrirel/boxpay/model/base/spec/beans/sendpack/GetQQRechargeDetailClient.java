/*
 * Builds the outgoing parameters for a single-record lookup. The method name is set at
 * construction, setmOrderId stores the id and appends it as a pair, and the sender reads the list
 * and Handler through the interface methods.
 */
package com.ixrirel.boxpay.model.base.spec.beans.sendpack;

import android.os.Handler;

import com.ixrirel.boxpay.model.base.spec.communication.IClientData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetQQRechargeDetailClient implements IClientData{
    /**
    * 
    *    交互传出实体
    * */
	private String mMethod = "";
	private String mOrderId = "";
	private ArrayList<NameValuePair> mParams = null;
	private Handler mHandler = null;
	
	public GetQQRechargeDetailClient(String mMethod){
		this.mMethod = mMethod;
		mParams = new ArrayList<NameValuePair>();
	}
	
	
	public String getmOrderId() {
		return mOrderId;
	}
	/**
	 * Each call appends a new orderId pair; the field keeps only the latest value.
	 */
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
		mHandler = handler;
	}

}
