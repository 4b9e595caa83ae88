/*
 * Carries a method name and a Handler for a request that defines no parameters of its own.
 */
package com.ixrirel.boxpay.model.base.spec.beans.sendpack;

import android.os.Handler;

import com.ixrirel.boxpay.model.base.spec.communication.IClientData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class GetQQDiscountClient implements IClientData{
    /**
    * 
    *    交互传出实体
    * */
	private String mMethod = "";
	private ArrayList<NameValuePair> mParams = null;
	private Handler mHandler = null;
	
	public GetQQDiscountClient(String mMethod){
		this.mMethod = mMethod;
		mParams = new ArrayList<NameValuePair>();
	}
	
	
	@Override
	public String getMethods() {
		return mMethod;
	}

	/**
	 * With no setters here the list starts empty. It is returned directly, so a caller can only
	 * supply parameters by adding to it.
	 */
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
