// Stand-in for the Easemob SDK's LocationMessageBody.
package com.easemob.chat;

public class LocationMessageBody extends MessageBody {
	final String address;
	final double latitude, longitude;

	public LocationMessageBody(String address, double latitude, double longitude) {
		this.address = address;
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
