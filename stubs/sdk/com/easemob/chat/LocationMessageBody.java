// Stand-in for the Easemob IM SDK's com.easemob.chat.LocationMessageBody: a place sent in a chat.
package com.easemob.chat;

public class LocationMessageBody extends MessageBody {

	private final String address;
	final double latitude, longitude;

	public LocationMessageBody(String address, double latitude, double longitude) {
		this.address = address;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getAddress() {
		return address;
	}
}
