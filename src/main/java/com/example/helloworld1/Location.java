/*
 * Holds a latitude and a longitude as doubles, and returns each as decimal text that callers parse
 * back.
 */
package com.example.helloworld1;

/**
 * 经纬度坐标(纬度 lat, 经度 log)
 */
public class Location {

	private double lat;
	private double log;

	public Location(double lat, double log) {
		this.lat = lat;
		this.log = log;
	}

	public String getLat() {
		return String.valueOf(lat);
	}

	public String getLog() {
		return String.valueOf(log);
	}
}
