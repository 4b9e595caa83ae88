/*
 * Builds the outgoing parameters for a request keyed only by terminal. The method name is set at
 * construction, and setmTerminalId both stores the id and appends it to the list the sender reads.
 */
package com.ixrirel.boxpay.model.base.spec.beans.sendpack;

import android.os.Handler;

import com.ixrirel.boxpay.model.base.spec.communication.IClientData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetOperatorArrayClient implements IClientData{
    /**
    * 
    *    交互传出实体
    * */
	private String mMethod = "";
	private String mTerminalId = "";
	private ArrayList<NameValuePair> mParams = null;
	private Handler mHandler = null;
	
	public GetOperatorArrayClient(String mMethod){
		this.mMethod = mMethod;
		mParams = new ArrayList<NameValuePair>();
	}
	
	
	public String getmTerminalId() {
		return mTerminalId;
	}
	/**
	 * The getter only reflects the last value, but every call adds a terminalId pair, so calling
	 * it twice sends the key twice.
	 */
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
