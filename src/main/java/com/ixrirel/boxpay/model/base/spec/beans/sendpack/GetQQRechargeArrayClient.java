/*
 * Builds the outgoing parameters for a paged listing request. The method name is set at
 * construction, and each setter records a field and appends a pair in call order. The sender reads
 * the pairs through getParmasList and replies through the attached Handler.
 */
package com.ixrirel.boxpay.model.base.spec.beans.sendpack;

import android.os.Handler;

import com.ixrirel.boxpay.model.base.spec.communication.IClientData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetQQRechargeArrayClient implements IClientData{
    /**
    * 
    *   获得交互数据的实体类
    * */
	private String mMethod = "";
	/**
	 * These start as null, so a getter returns null until its setter runs.
	 */
	private String mMerId = null;
	private String mTerminalId = null;
	private String mPageSize = null;
	private String mLastOrder = null;
	private ArrayList<NameValuePair> mParams = null;
	private Handler mHandler = null;
	
	public GetQQRechargeArrayClient(String mMethod){
		this.mMethod = mMethod;
		mParams = new ArrayList<NameValuePair>();
	}
	
	
	public String getmMerId() {
		return mMerId;
	}
	/**
	 * Example: setmMerId("A"), setmTerminalId("T") and setmPageSize("10") give [merId=A,
	 * terminalId=T, queryPageSize=10]. Repeating a setter appends a duplicate key rather than
	 * replacing the earlier pair.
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
