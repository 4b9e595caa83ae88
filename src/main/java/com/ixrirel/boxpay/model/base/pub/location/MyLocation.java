/*
 * Keeps the latest device position from the Baidu location SDK in one shared instance.
 * startRequestLocation creates and starts a LocationClient once, and its registered listener
 * writes latitude, longitude and address into the instance fields on each fix. The getters only
 * read those fields, so they return 0.0 and a single-space address until the first callback. stop
 * shuts the client down and clears it, so a later start builds a new one.
 */
package com.ixrirel.boxpay.model.base.pub.location;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ixrirel.boxpay.model.base.pub.utility.LogOut;

/**
 * <p>
 * <b>类说明：<b>地理位置定位类
 * <p>
 */
public class MyLocation implements IMyLocation {

	private static MyLocation mMyLocation = null;
	private Context mContext;
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	private double mLatitude = 0.0f;
	private double mLongitude = 0.0f;
	private String GPS_Address = " ";
	private Object mLock = new Object(); // 定位对象锁
	
	/**
	 * 构造方法
	 * @param context
	 */
	private MyLocation(Context context) {
		this.mContext = context;
	}
	
	/**
	 * 返回当前地理位置类的实例对象
	 * @param cx
	 * @return
	 */
	public static IMyLocation getLocationInstance(Context cx){
		// The first caller's Context is kept; later calls return the same object and ignore their
		// argument.
		if(mMyLocation == null){
			mMyLocation = new MyLocation(cx);
		}
		return mMyLocation;
	}
	
	@Override
	public void startRequestLocation() {
		// The null check makes repeated calls do nothing while a client is running.
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(mContext); // 声明LocationClient类
			mLocationClient.registerLocationListener(myListener); // 注册监听函数
			/* 设置定位参数 */
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setAddrType("all");
			option.setCoorType("bd09ll");
			// 10 * 1000 = 10000 ms, so the client keeps delivering a fix every ten seconds rather
			// than a single one.
			option.setScanSpan(10 * 1000);
			option.disableCache(true);
			mLocationClient.setLocOption(option);
			mLocationClient.start();
			mLocationClient.requestLocation();
		}
	}
	
	public double getLatitude() {
		// Zero serves as the not-yet-located marker; the check only logs and still returns it.
		if (mLatitude == 0.0f) {
			LogOut.I("latitude = 0.0f ---- longitude = 0.0f");
		}
		return mLatitude;
	}

	public double getLongitude() {
		if (mLongitude == 0.0f) {
			Log.i("mLongitude---------","= <----> 0.0f ");
		}
		return mLongitude;
	}

	public String getGPSAddress() {
		return GPS_Address;
	}

	public void stop() {
		if (mLocationClient != null) {
			mLocationClient.stop();
			mLocationClient = null;
		}
	}
	
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
		@Override
		public void onReceiveLocation(BDLocation mLocation) {
			if (mLocation != null) {
				mLatitude = mLocation.getLatitude();
				mLongitude = mLocation.getLongitude();
				LogOut.I("latitude = " + mLatitude + "<------->longitude = " + mLongitude);
				StringBuffer sb = new StringBuffer(256);
				// Only GPS and network fixes add an address; any other fix type leaves sb empty,
				// so GPS_Address becomes an empty string.
				if (mLocation.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
					sb.append(mLocation.getAddrStr());
				} else if (mLocation.getLocType() == 
						BDLocation.TypeNetWorkLocation) {// 网络定位结果
					sb.append(mLocation.getAddrStr());
				}
				GPS_Address = sb.toString();// 获取详细地址信息
				LogOut.I("GPS_Address   =  " + sb.toString());
			}
		}
	}
}
