// Stand-in for the Baidu map SDK's PolylineOptions, used by the overlayutil route overlays.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class PolylineOptions extends OverlayOptions {
	private List<LatLng> points;
	/**
	 * The colour is fixed in this stub, unlike the SDK's options, which set it through color().
	 */
	private final int color = 0xAA3366FF;

	public PolylineOptions points(List<LatLng> points) {
		this.points = points;
		return this;
	}

	@Override
	Overlay create() {
		Polyline p = new Polyline();
		p.points = points;
		p.color = color;
		return p;
	}
}
