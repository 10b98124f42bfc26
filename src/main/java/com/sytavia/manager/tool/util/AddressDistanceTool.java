/*
 * Estimates the ground distance in metres between a map point and a longitude/latitude pair by
 * treating the small area around them as flat, then formats that distance for display.
 */
package com.sytavia.manager.tool.util;

import com.baidu.mapapi.model.LatLng;

public class AddressDistanceTool {
	public double getDistance(LatLng end, double longitude, double latitude) {

		double ew1, ns1, ew2, ns2;
		// 角度转换为弧度
		double DEF_PI = 3.141592653589793; // PI
		double DEF_2PI = DEF_PI * 2.0; // 2*PI
		double DEF_PI180 = DEF_PI / 180.0; // PI/180.0
		double DEF_R = 6370693.5; // radius of earth

		ew1 = end.longitude * DEF_PI180;
		ns1 = end.latitude * DEF_PI180;
		ew2 = longitude * DEF_PI180;
		ns2 = latitude * DEF_PI180;
		double dew = ew1 - ew2;
		// 如果经度差大于一半的地球周长，则说明从另一边走更近（考虑极限情况——当两点在地球两侧时）
		if (dew > DEF_PI)
			dew = DEF_2PI - dew;
		else if (dew < -DEF_PI)
			dew = DEF_2PI + dew;
		// dx为东西方向距离，dy为南北方向距离（单位：米）
		double dx, dy;
		// Scaling by the cosine of the first point's latitude shrinks a degree of longitude away
		// from the equator; at the equator a 1° difference gives about 6370693.5 × 0.01745 ≈
		// 111190 m.
		dx = DEF_R * Math.cos(ns1) * dew; // 东西方向长度(在纬度圈上的投影长度)
		dy = DEF_R * (ns1 - ns2);
		// 勾股定理求斜边长
		return Math.sqrt(dx * dx + dy * dy);
	}

	public String getDistanceStr(LatLng end, double longitude, double latitude) {
		String name = "米";
		double result = getDistance(end, longitude, latitude);
		// Only values strictly above 1000 switch to kilometres: 1000 prints "1000.00 米" while 1500
		// prints "1.50 公里".
		if (result > 1000) {
			name = "公里";
			result = result / 1000;
		}
		return String.format("%.2f %s", result, name);
	}
	
	public String getDistanceStr(double result) {
		String name = "米";
		if (result > 1000) {
			name = "公里";
			result = result / 1000;
		}
		return String.format("%.2f %s", result, name);
	}
}
