/*
 * Describes one outgoing request: a method name that serves as its key, its form parameters, and
 * the Handler that receives its outcome.
 */
package com.ixrirel.boxpay.model.base.spec.communication;

import android.os.Handler;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public interface IClientData 
{
	public String getMethods();
	public ArrayList<NameValuePair> getParmasList();
	public Handler getHandler();
	public void setHandler(Handler mHandler);

}
