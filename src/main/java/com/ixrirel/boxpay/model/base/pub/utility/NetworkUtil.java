/*
 * Reports whether the active network is connected, using the Context given at construction.
 */
package com.ixrirel.boxpay.model.base.pub.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * <p>
 * <b>类说明：<b>网络状态
 * <p>
 */
public class NetworkUtil {

	private Context mContext;

	public NetworkUtil(Context context) {
		mContext = context;
	}

	/**
	 * 是否有可用网络连接
	 */
	public boolean isConnected() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, and that counts as not
		// connected.
		return info != null && info.isConnected();
	}
}
