/*
 * Every field, prices included, is a String stored and returned exactly as set; nothing here
 * parses, formats or checks the values, and an unset field reads as null.
 */
package com.prironia.ewash.view.bespeak.model;

/**
 * 预约订单提交后显示的订单信息
 */
public class OrderMessageModel {
	private String orderid;
	private String time;
	private String address;
	private String car;
	private String price;
	/**
	 * productPrice, vouchPrice and payPrice are separate strings; no relation among them is
	 * computed or enforced here.
	 */
	private String productPrice;
	private String vouchPrice;
	private String payPrice;

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCar() {
		return car;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public String getVouchPrice() {
		return vouchPrice;
	}

	public void setVouchPrice(String vouchPrice) {
		this.vouchPrice = vouchPrice;
	}

	public String getPayPrice() {
		return payPrice;
	}

	public void setPayPrice(String payPrice) {
		this.payPrice = payPrice;
	}
}
