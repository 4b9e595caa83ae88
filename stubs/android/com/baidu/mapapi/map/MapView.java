/*
 * Stand-in for the Baidu map SDK's map view, which no registry serves and whose tiles come from the
 * maker's servers. It is a plain View, inflatable from XML, that keeps the overlays the screen adds
 * and draws them over a plain background around the controller's centre (no tiles).
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** No zoom buttons are drawn; the zoom level is the controller's. */
	public void setBuiltInZoomControls(boolean on) {
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void refresh() {
		postInvalidate();
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		overlays.clear();
	}

	/** Screen position of a point: 256 px per 360 degrees at zoom 0, doubled per level. */
	Point toPixels(GeoPoint p) {
		GeoPoint c = controller.getCenter();
		double scale = 256.0 * Math.pow(2, controller.getZoom()) / 360e6;
		return new Point(getWidth() / 2 + (int) ((p.getLongitudeE6() - c.getLongitudeE6()) * scale),
				getHeight() / 2 - (int) ((p.getLatitudeE6() - c.getLatitudeE6()) * scale));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xE8, 0xE4, 0xD8));
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this);
		}
	}
}
