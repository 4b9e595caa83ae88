/*
 * Stand-in for the Baidu map SDK's engine manager, which no registry serves. The map engine is not
 * rebuilt: the stand-in MapView needs no engine, so these calls have nothing to do.
 */
package com.baidu.mapapi;

import android.app.Application;

public class BMapManager {

	public BMapManager(Application application) {
	}

	/** The key is not checked and the listener, if any, is never called: there is no map server. */
	public void init(String key, Object listener) {
	}

	public void start() {
	}

	public void stop() {
	}

	public void destroy() {
	}
}
