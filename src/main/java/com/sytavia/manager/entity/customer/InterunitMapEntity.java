/*
 * Read-only customer near a position: its address, a distance already given as text, and double
 * coordinates.
 */
package com.sytavia.manager.entity.customer;

/**
 * A customer near a position.
 */
public class InterunitMapEntity {
	private String Id;
	private String Name;
	private String Address;
	/**
	 * The distance is text, not a number, so it must be parsed before it can be compared or sorted
	 * numerically.
	 */
	private String Distance;
	private double Latitude;
	private double Longitude;

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getAddress() {
		return Address;
	}

	public String getDistance() {
		return Distance;
	}

	public double getLatitude() {
		return Latitude;
	}

	public double getLongitude() {
		return Longitude;
	}
}
