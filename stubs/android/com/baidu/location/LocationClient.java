/*
 * Stand-in for the Baidu location SDK's client, which no registry serves and which needs the phone's
 * positioning. The device's position is what a run or test sets with setLocation: a started client
 * reports it to its listeners on requestLocation and whenever it is set. With none set it reports a
 * failed fix (no coordinates, Double.MIN_VALUE), which the app takes as "no location".
 */
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static final BDLocation FAILED = new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, null, 0);
	private static BDLocation current;
	private static final List<LocationClient> started = new ArrayList<LocationClient>();

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
	}

	/** Sets the device's position (null: none) and reports it to every started client. */
	public static synchronized void setLocation(BDLocation location) {
		current = location;
		for (LocationClient client : new ArrayList<LocationClient>(started)) {
			client.requestLocation();
		}
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		synchronized (LocationClient.class) {
			if (!started.contains(this)) {
				started.add(this);
			}
		}
	}

	public void requestLocation() {
		BDLocation location;
		synchronized (LocationClient.class) {
			if (!started.contains(this)) {
				return;
			}
			location = current != null ? current : FAILED;
		}
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
	}

	public void stop() {
		synchronized (LocationClient.class) {
			started.remove(this);
		}
	}
}
