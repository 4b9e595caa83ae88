package com.ixrirel.boxpay.model.base.pub.location;

/**
 * <p>
 * <b>类说明：<b>地理位置定位接口类
 * <p>
 */
public interface IMyLocation {

	/**
	 * 开始请求gps
	 */
	public void startRequestLocation();
	
	/**
	 * 获取纬度
	 * @return
	 */
	public double getLatitude();

	/**
	 * 获取经度
	 * @return
	 */
	public double getLongitude();
	
	/**
	 * 获取详细的地址
	 * @return
	 */
	public String getGPSAddress();
	
	/**
	 * 停止获取位置
	 */
	public void stop();
}
