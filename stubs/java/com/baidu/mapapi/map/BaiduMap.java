// Stand-in for the Baidu map SDK's BaiduMap: keeps the overlays, status and listeners of one MapView.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	final MapView view;
	final List<Overlay> overlays = new ArrayList<Overlay>();
	// The SDK's default centre (Beijing) and zoom.
	MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
	OnMarkerClickListener markerClickListener;
	OnMapClickListener mapClickListener;
	OnMapStatusChangeListener statusChangeListener;
	OnMapLoadedCallback loadedCallback;
	InfoWindow infoWindow;
	MyLocationData myLocation;
	boolean myLocationEnabled;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void clear() {
		overlays.clear();
		hideInfoWindow();
		view.postInvalidate();
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay o = options.create();
		o.map = this;
		overlays.add(o);
		view.postInvalidate();
		return o;
	}

	void removeOverlay(Overlay o) {
		overlays.remove(o);
		view.postInvalidate();
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.apply(status, view.getWidth(), view.getHeight());
		view.requestLayout();
		view.postInvalidate();
	}

	/**
	 * Changes the status at once in this stub, unlike the SDK, which animates the move.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public Projection getProjection() {
		return new Projection(status, view.getWidth(), view.getHeight());
	}

	public void setOnMarkerClickListener(OnMarkerClickListener l) {
		markerClickListener = l;
	}

	public void setOnMapClickListener(OnMapClickListener l) {
		mapClickListener = l;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) {
		statusChangeListener = l;
	}

	/** Called once the map has a size (at once when it already has one). */
	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		loadedCallback = callback;
		view.fireLoaded();
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		view.addView(window.view);
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			view.removeView(infoWindow.view);
			infoWindow = null;
		}
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.postInvalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocation = data;
		view.postInvalidate();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}
}
