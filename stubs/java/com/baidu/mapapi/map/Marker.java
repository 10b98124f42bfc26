// Stand-in for the Baidu map SDK's Marker.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * Read-only in this stub, unlike the SDK's Marker, whose position, icon and title can be changed
 * after it is added.
 */
public final class Marker extends Overlay {
	LatLng position;
	BitmapDescriptor icon;
	String title;
	Bundle extraInfo;

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}
}
