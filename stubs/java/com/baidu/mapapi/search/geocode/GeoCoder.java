// Stand-in for the Baidu search SDK's GeoCoder: geocodes an address to the place of core.Places it names, and reverse-geocodes a point to its nearest place's address; results come on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		final GeoCodeResult r = new GeoCodeResult();
		String[] p = Places.geocode(option.address);
		if (p == null) {
			r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			r.address = Places.address(p);
			r.location = Places.location(p);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(r);
				}
			}
		});
		return true;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult r = new ReverseGeoCodeResult();
		if (option.location == null) {
			r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			// Any point gets the address of the nearest of the few listed places, however far off,
			// unlike the SDK, which gives the point's own address.
			String[] p = Places.nearest(option.location);
			r.address = Places.address(p);
			r.detail.province = p[2];
			r.detail.city = p[3];
			r.detail.district = p[4];
			r.detail.street = p[5];
			r.detail.streetNumber = p[6];
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(r);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
