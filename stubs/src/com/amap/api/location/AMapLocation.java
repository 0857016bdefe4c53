// Stands in for the AMap location SDK's AMapLocation (a fix with city and address).
package com.amap.api.location;

import android.location.Location;

/**
 * A location fix that also carries the city and the street address.
 */
public class AMapLocation extends Location {

	private String city;
	private String address;

	public AMapLocation(String provider) {
		super(provider);
	}

	public String getCity() {
		return city;
	}

	void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	void setAddress(String address) {
		this.address = address;
	}
}
