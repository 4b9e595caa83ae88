/*
 * Stand-in for the Baidu map SDK's marker layer, which no registry serves: it keeps its items and
 * draws each one's marker (or the default marker), its bottom centre on the item's point.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {
	private final Drawable defaultMarker;
	private final List<T> items = new ArrayList<T>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.defaultMarker = defaultMarker;
	}

	public void addItem(T item) {
		items.add(item);
	}

	@Override
	protected void draw(Canvas canvas, MapView mapView) {
		for (T item : items) {
			Drawable marker = item.getMarker() != null ? item.getMarker() : defaultMarker;
			if (marker == null) {
				continue;
			}
			Point p = mapView.toPixels(item.getPoint());
			int w = marker.getIntrinsicWidth(), h = marker.getIntrinsicHeight();
			marker.setBounds(p.x - w / 2, p.y - h, p.x + w / 2, p.y);
			marker.draw(canvas);
		}
	}
}
