/*
 * Serializable bean for one user address: an id, a type, two address lines and a latitude and
 * longitude kept as strings, each with a getter and setter so callers can build or edit it.
 */
package com.prironia.ewash.model;

import java.io.Serializable;

/**
 * 用户地址信息
 */
public class AddressInfoModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String type;
	private String address1;
	private String address2;
	/**
	 * Coordinates are strings; parse them before any numeric use.
	 */
	private String lat;
	private String lng;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}
}
