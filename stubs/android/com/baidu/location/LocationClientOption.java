/*
 * Stand-in for the Baidu location SDK's request options, which no registry serves: the stand-in
 * client has no GPS or network positioning to tune, so the options are taken and not used.
 */
package com.baidu.location;

public class LocationClientOption {

	public void setOpenGps(boolean openGps) {
	}

	public void setAddrType(String addrType) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void disableCache(boolean disableCache) {
	}
}
