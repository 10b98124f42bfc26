// Stand-in for the Baidu map SDK's Polyline, used by the overlayutil route overlays.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {
	List<LatLng> points;
	int color;
}
