// Stand-in for the Baidu map SDK's MarkerOptions.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
	private final Marker marker = new Marker();

	public MarkerOptions position(LatLng position) {
		marker.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		marker.icon = icon;
		return this;
	}

	public MarkerOptions title(String title) {
		marker.title = title;
		return this;
	}

	public MarkerOptions extraInfo(Bundle extraInfo) {
		marker.extraInfo = extraInfo;
		return this;
	}

	@Override
	Overlay create() {
		Marker m = new Marker();
		m.position = marker.position;
		m.icon = marker.icon;
		m.title = marker.title;
		m.extraInfo = marker.extraInfo;
		return m;
	}
}
