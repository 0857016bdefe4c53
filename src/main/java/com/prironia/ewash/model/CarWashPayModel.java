/*
 * Read-only order result: status code, order id string and a point value string.
 */
package com.prironia.ewash.model;

/**
 * 门店下单结果
 */
public class CarWashPayModel {
	private int code;
	private String orderid;
	private String point;

	public int getCode() {
		return code;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getPoint() {
		return point;
	}
}
