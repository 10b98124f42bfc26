// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of centre, zoom or visible bounds.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
	LatLng target;
	float zoom = Float.NaN;
	LatLngBounds bounds;
	int width, height;

	MapStatus apply(MapStatus s, int viewWidth, int viewHeight) {
		int width = this.width > 0 ? this.width : viewWidth;
		int height = this.height > 0 ? this.height : viewHeight;
		LatLng t = target != null ? target : s.target;
		float z = Float.isNaN(zoom) ? s.zoom : zoom;
		if (bounds != null) {
			t = new LatLng((bounds.northeast.latitude + bounds.southwest.latitude) / 2,
					(bounds.northeast.longitude + bounds.southwest.longitude) / 2);
			double lat = bounds.northeast.latitude - bounds.southwest.latitude;
			double lng = bounds.northeast.longitude - bounds.southwest.longitude;
			double fit = Math.min(lng > 0 ? zoomFor(lng, width) : 21, lat > 0 ? zoomFor(lat, height) : 21);
			if (fit < 21) {
				z = (float) Math.max(3, fit);
			}
		}
		return new MapStatus(t, Math.max(3f, Math.min(21f, z)));
	}

	private static double zoomFor(double span, int pixels) {
		return Math.log(360d * Math.max(pixels, 1) / (256d * span)) / Math.log(2);
	}
}
