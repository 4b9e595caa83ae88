/*
 * Marker layer for the map SDK that uses one Drawable for every item and adds nothing beyond
 * ItemizedOverlay's behavior.
 */
package com.ixrirel.boxpay.qpos.controllers.consume;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;

/**
 * 交易地点标注图层
 */
public class OverlayMap extends ItemizedOverlay<OverlayItem> {

	public OverlayMap(Drawable mark, MapView mapView) {
		super(mark, mapView);
	}
}
