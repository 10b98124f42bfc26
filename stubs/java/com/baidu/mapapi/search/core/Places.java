// Stand-in for the map search cloud's place data: a few real places with their address parts; PoiSearch and GeoCoder answer from them.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Places {
	/** uid, name, province, city, district, street, number, lat, lng */
	private static final String[][] ALL = {
		{"p1", "人民广场", "上海市", "上海市", "黄浦区", "人民大道", "120号", "31.2304", "121.4737"},
		{"p2", "东方明珠", "上海市", "上海市", "浦东新区", "世纪大道", "1号", "31.2397", "121.4998"},
		{"p3", "中关村图书大厦", "北京市", "北京市", "海淀区", "中关村大街", "68号", "39.9834", "116.3160"},
		{"p4", "天安门广场", "北京市", "北京市", "东城区", "东长安街", "1号", "39.9055", "116.3976"},
	};

	private Places() {
	}

	public static String[] byUid(String uid) {
		for (String[] p : ALL) {
			if (p[0].equals(uid)) {
				return p;
			}
		}
		return null;
	}

	public static String address(String[] p) {
		return (p[2].equals(p[3]) ? "" : p[2]) + p[3] + p[4] + p[5] + p[6];
	}

	public static LatLng location(String[] p) {
		return new LatLng(Double.parseDouble(p[7]), Double.parseDouble(p[8]));
	}

	/** Places whose name or address holds the keyword, in the city (or its province or district) when one is given. */
	public static List<String[]> search(String keyword, String city) {
		List<String[]> found = new ArrayList<String[]>();
		for (String[] p : ALL) {
			boolean inCity = city == null || city.isEmpty() || in(city, p[2]) || in(city, p[3]) || in(city, p[4]);
			if (inCity && keyword != null && !keyword.isEmpty() && (p[1].contains(keyword) || address(p).contains(keyword))) {
				found.add(p);
			}
		}
		return found;
	}

	private static boolean in(String a, String b) {
		return a.contains(b) || b.contains(a);
	}

	/** The place an address names: its own address or name is in the text, or the text is part of its address. */
	public static String[] geocode(String text) {
		for (String[] p : ALL) {
			if (text != null && !text.trim().isEmpty() && (text.contains(address(p)) || text.contains(p[1]) || address(p).contains(text.trim()))) {
				return p;
			}
		}
		return null;
	}

	/** The place nearest to a point. */
	public static String[] nearest(LatLng point) {
		String[] best = null;
		double bestDistance = Double.MAX_VALUE;
		for (String[] p : ALL) {
			LatLng l = location(p);
			double dx = (l.longitude - point.longitude) * Math.cos(Math.toRadians(point.latitude)), dy = l.latitude - point.latitude;
			if (dx * dx + dy * dy < bestDistance) {
				bestDistance = dx * dx + dy * dy;
				best = p;
			}
		}
		return best;
	}
}
