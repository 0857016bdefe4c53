/*
 * Read-only order result: code, message, an order id and a point value, the last two as strings.
 */
package com.prironia.ewash.model.carwash;

/**
 * 门店下单结果(旧版接口)
 */
public class CarWashPayModel {
	private int code;
	private String message;
	private String orderid;
	private String point;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getPoint() {
		return point;
	}
}
