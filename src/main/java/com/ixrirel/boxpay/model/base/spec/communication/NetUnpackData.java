/*
 * Supplies the parser that the network worker calls with a method name, the reply text and the
 * client's Handler to build an IServiceData. A null result is reported as a failure.
 */
package com.ixrirel.boxpay.model.base.spec.communication;

import android.os.Handler;

public class NetUnpackData
{
	private static boolean mFlag=true;
	public static NetUnpackData getInstance()
	{
		NetUnpackData mUnpackData=null;
		if(mFlag)
		{
			mFlag=false;
			mUnpackData=new NetUnpackData();
		}
		return mUnpackData;
		
	}
	/**
	 * 
	 * @param method
	 * @param result
	 * @return
	 */
	public IServiceData Unpack(String method,String result,Handler handler) throws Exception
	{
		IServiceData mdata=null;
		
		return mdata;
	}
	
}
