// Stand-in for the Baidu map SDK's MapStatusUpdateFactory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {
	public static MapStatusUpdate zoomTo(float zoom) {
		MapStatusUpdate u = new MapStatusUpdate();
		u.zoom = zoom;
		return u;
	}

	public static MapStatusUpdate newLatLng(LatLng target) {
		MapStatusUpdate u = new MapStatusUpdate();
		u.target = target;
		return u;
	}

	public static MapStatusUpdate newLatLngZoom(LatLng target, float zoom) {
		MapStatusUpdate u = newLatLng(target);
		u.zoom = zoom;
		return u;
	}

	/** Fits the bounds in the whole map view. */
	public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
		return newLatLngBounds(bounds, 0, 0);
	}

	public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int width, int height) {
		MapStatusUpdate u = new MapStatusUpdate();
		u.bounds = bounds;
		u.width = width;
		u.height = height;
		return u;
	}
}
