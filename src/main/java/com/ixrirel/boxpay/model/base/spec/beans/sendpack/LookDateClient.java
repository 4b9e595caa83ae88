/*
 * Carries a method name and a Handler for a request that defines no parameters of its own.
 */
package com.ixrirel.boxpay.model.base.spec.beans.sendpack;

import android.os.Handler;

import com.ixrirel.boxpay.model.base.spec.communication.IClientData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class LookDateClient implements IClientData{
    /**
    * 
    *    交互传出实体
    * */
	private String mMethod = "";
	private ArrayList<NameValuePair> mParams = null;
	private Handler mHandler = null;
	
	public LookDateClient(String mMethod){
		this.mMethod = mMethod;
		mParams = new ArrayList<NameValuePair>();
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
