/*
 * Stand-in for the Baidu location SDK's location result, which no registry serves: latitude,
 * longitude, address and the kind of fix, as a run or test sets them (LocationClient.setLocation).
 */
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 1;
	public static final int TypeNetWorkLocation = 2;

	private final double latitude;
	private final double longitude;
	private final String addrStr;
	private final int locType;

	public BDLocation(double latitude, double longitude, String addrStr, int locType) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
		this.locType = locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public int getLocType() {
		return locType;
	}
}
