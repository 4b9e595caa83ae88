/*
 * Holds the result codes posted to client handlers and the server address. The constructor stores
 * its argument in the static URL, which the network worker posts every request to.
 */
package com.ixrirel.boxpay.model.base.spec.communication;

public class NetMethods
{
	//Service类反馈码
	/**
	 * 请求成功
	 */
	public static final int REQUEST_SERVICE_SUCESS=1;
	/**
	 * 请求失败
	 */
	public static final int REQUEST_SERVICE_FAILED=2;
	/**
	 * 通知
	 */
	public static final int REQUEST_PICTURE_NOTIFY=3;
	/**
	 * 网络错误
	 */
	public static final int REQUEST_SERVICE_NET_FAILED=4;
	
	public static String URL=null;
	/**
	 * 地址
	 */
	public static final String PICTURE_PATH = "/kfb/android_system";
	
	public NetMethods(String url)
	{
		super();
		URL=url;
	}
}
