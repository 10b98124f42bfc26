/*
 * Read-only point of a plan's track: an id, latitude and longitude as doubles, and the report time
 * as text.
 */
package com.sytavia.manager.entity.schedule;

/**
 * A reported position of a plan's track.
 */
public class LocationReportEntity {
	private String Id;
	private double Latitude;
	private double Longitude;
	/** time of the report, as the marker shows it */
	private String ShortCreateDate;

	public String getId() {
		return Id;
	}

	public double getLatitude() {
		return Latitude;
	}

	public double getLongitude() {
		return Longitude;
	}

	public String getShortCreateDate() {
		return ShortCreateDate;
	}
}
