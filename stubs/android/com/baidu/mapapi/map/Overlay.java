/*
 * Stand-in for the Baidu map SDK's overlay base class, which no registry serves: a layer that the
 * MapView draws over its background.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public abstract class Overlay {

	protected void draw(Canvas canvas, MapView mapView) {
	}
}
