// Stand-in for the shared part of the Baidu map SDK demo's route overlays: the route as a line, with the start and end markers the subclass supplies.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.List;

abstract class RouteOverlay extends OverlayManager {
	private RouteLine line;

	RouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	void setLine(RouteLine line) {
		this.line = line;
	}

	public BitmapDescriptor getStartMarker() {
		return null;
	}

	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	@Override
	public final List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> list = new ArrayList<OverlayOptions>();
		List<LatLng> points = line == null ? null : line.getPoints();
		if (points == null || points.isEmpty()) {
			return list;
		}
		mPoints.addAll(points);
		list.add(new PolylineOptions().points(points));
		// With no icon given, this stub draws no start or end marker; the demo overlays fall back
		// to default icons.
		if (getStartMarker() != null) {
			list.add(new MarkerOptions().position(points.get(0)).icon(getStartMarker()));
		}
		if (getTerminalMarker() != null) {
			list.add(new MarkerOptions().position(points.get(points.size() - 1)).icon(getTerminalMarker()));
		}
		return list;
	}
}
