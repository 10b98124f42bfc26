// Stand-in for the Baidu map SDK's Projection: screen pixels to coordinates around the map centre.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
	private final MapStatus status;
	private final int width, height;

	Projection(MapStatus status, int width, int height) {
		this.status = status;
		this.width = width;
		this.height = height;
	}

	/**
	 * Unlike the SDK's Mercator projection, this maps pixels to degrees linearly.
	 */
	public LatLng fromScreenLocation(Point p) {
		double d = status.degreesPerPixel();
		return new LatLng(status.target.latitude - (p.y - height / 2d) * d,
				status.target.longitude + (p.x - width / 2d) * d);
	}

	public Point toScreenLocation(LatLng ll) {
		double d = status.degreesPerPixel();
		return new Point((int) Math.round(width / 2d + (ll.longitude - status.target.longitude) / d),
				(int) Math.round(height / 2d - (ll.latitude - status.target.latitude) / d));
	}
}
