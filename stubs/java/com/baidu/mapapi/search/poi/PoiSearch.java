// Stand-in for the Baidu search SDK's PoiSearch: searches the places of core.Places by keyword and city, answering on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		final PoiResult r = new PoiResult();
		// Only the few listed places can be found here, unlike the SDK, which searches its whole
		// POI database.
		for (String[] p : Places.search(option.keyword, option.city)) {
			PoiInfo info = new PoiInfo();
			info.uid = p[0];
			info.location = Places.location(p);
			info.city = p[3];
			r.getAllPoi().add(info);
		}
		if (r.getAllPoi().isEmpty()) {
			r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(r);
				}
			}
		});
		return true;
	}

	public boolean searchPoiDetail(PoiDetailSearchOption option) {
		final PoiDetailResult r = new PoiDetailResult();
		String[] p = Places.byUid(option.uid);
		if (p == null) {
			r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			r.name = p[1];
			r.address = Places.address(p);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiDetailResult(r);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
