/*
 * Builds the outgoing parameters for a lookup keyed by one queryMp value. The constructor fixes
 * the method name, the setter stores the value and adds it to the pair list, and the sender
 * collects list and Handler through the interface.
 */
package com.ixrirel.boxpay.model.base.spec.beans.sendpack;

import android.os.Handler;

import com.ixrirel.boxpay.model.base.spec.communication.IClientData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetTelephoneOwnerShipClient implements IClientData{
    /**
    * 
    *    交互传出实体
    * */
	private String mMethod = "";
	private String mQueryMp = "";
	private ArrayList<NameValuePair> mParams = null;
	private Handler mHandler = null;
	
	public GetTelephoneOwnerShipClient(String mMethod){
		this.mMethod = mMethod;
		mParams = new ArrayList<NameValuePair>();
	}
	
	
	public String getmQueryMp() {
		return mQueryMp;
	}
	/**
	 * The list holds no queryMp pair until this is called, and holds one per call after that.
	 */
	public void setmQueryMp(String mQueryMp) {
		this.mQueryMp = mQueryMp;
		mParams.add(new BasicNameValuePair("queryMp", mQueryMp));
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
