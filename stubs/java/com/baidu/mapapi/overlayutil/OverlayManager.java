// Stand-in for the Baidu map SDK demo's overlayutil OverlayManager: adds a group of overlays to a map, removes them and zooms to them.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	protected BaiduMap mBaiduMap;
	protected final List<Overlay> mOverlayList = new ArrayList<Overlay>();
	/** The points to fit in zoomToSpan. */
	protected final List<LatLng> mPoints = new ArrayList<LatLng>();

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	/** The overlays to add; also fills mPoints. */
	public abstract List<OverlayOptions> getOverlayOptions();

	public final void addToMap() {
		removeFromMap();
		mPoints.clear();
		for (OverlayOptions o : getOverlayOptions()) {
			mOverlayList.add(mBaiduMap.addOverlay(o));
		}
	}

	public final void removeFromMap() {
		for (Overlay o : mOverlayList) {
			o.remove();
		}
		mOverlayList.clear();
	}

	/**
	 * Fits mPoints in this stub, while the SDK demo's version fits the positions of the markers it
	 * added.
	 */
	public void zoomToSpan() {
		if (mPoints.isEmpty()) {
			return;
		}
		LatLngBounds.Builder b = new LatLngBounds.Builder();
		for (LatLng p : mPoints) {
			b.include(p);
		}
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(b.build()));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
