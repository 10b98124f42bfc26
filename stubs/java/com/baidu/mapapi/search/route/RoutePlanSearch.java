// Stand-in for the Baidu search SDK's RoutePlanSearch: there is no road network, so a route is the straight line between its two points (RESULT_NOT_FOUND when one is missing), given on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Arrays;
import java.util.List;

public class RoutePlanSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	private static <T extends RouteLine> void plan(SearchResult r, List<T> lines, T line, PlanNode from, PlanNode to) {
		if (from == null || to == null || from.location == null || to.location == null) {
			r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			// The route is just the straight line between the two points, with no steps, distance
			// or duration, unlike the SDK, which follows roads or transit lines.
			line.setPoints(Arrays.asList(new LatLng[] { from.location, to.location }));
			lines.add(line);
		}
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult r = new DrivingRouteResult();
		plan(r, r.lines, new DrivingRouteLine(), option.from, option.to);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetDrivingRouteResult(r);
				}
			}
		});
		return true;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult r = new WalkingRouteResult();
		plan(r, r.lines, new WalkingRouteLine(), option.from, option.to);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetWalkingRouteResult(r);
				}
			}
		});
		return true;
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		final TransitRouteResult r = new TransitRouteResult();
		plan(r, r.lines, new TransitRouteLine(), option.from, option.to);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetTransitRouteResult(r);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
