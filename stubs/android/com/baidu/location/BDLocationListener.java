/*
 * Stand-in for the Baidu location SDK's listener, which no registry serves: what LocationClient
 * reports to.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
