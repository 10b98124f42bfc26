/*
 * Read-only result of a server lookup between a position and an address, holding both the
 * coordinates and the address text.
 */
package com.sytavia.manager.entity;

/**
 * A place found by the server from a position or an address.
 */
public class MapResultEntity {
	private double Lat;
	private double Lng;
	private String Address;

	public double getLat() {
		return Lat;
	}

	public double getLng() {
		return Lng;
	}

	public String getAddress() {
		return Address;
	}
}
