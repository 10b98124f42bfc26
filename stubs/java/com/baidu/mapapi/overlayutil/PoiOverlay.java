// Stand-in for the Baidu map SDK demo's overlayutil PoiOverlay: one marker per POI of a search result.
package com.baidu.mapapi.overlayutil;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay extends OverlayManager {
	private PoiResult mPoiResult;

	public PoiOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(PoiResult poiResult) {
		mPoiResult = poiResult;
	}

	public PoiResult getPoiResult() {
		return mPoiResult;
	}

	@Override
	public final List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> list = new ArrayList<OverlayOptions>();
		if (mPoiResult == null) {
			return list;
		}
		List<PoiInfo> pois = mPoiResult.getAllPoi();
		for (int i = 0; i < pois.size() && i < 10; i++) {
			if (pois.get(i).location != null) {
				Bundle b = new Bundle();
				b.putInt("index", i);
				// Markers here get no icon, unlike the SDK demo's PoiOverlay, which gives each of
				// its first ten markers a numbered icon from the assets.
				list.add(new MarkerOptions().position(pois.get(i).location).extraInfo(b));
				mPoints.add(pois.get(i).location);
			}
		}
		return list;
	}

	public boolean onPoiClick(int i) {
		return false;
	}

	@Override
	public final boolean onMarkerClick(Marker marker) {
		if (!mOverlayList.contains(marker) || marker.getExtraInfo() == null) {
			return false;
		}
		return onPoiClick(marker.getExtraInfo().getInt("index"));
	}
}
