/*
 * Carries what the payment-success screen shows through one static instance created on the first
 * getInstance call. A caller fills in order id, time, address, car, price, vouch and the product
 * list, and the screen reads them back. It has no reset, so values set for one order stay in place
 * until overwritten.
 */
package com.prironia.ewash.view.callwash.model;

import java.util.List;

/**
 * 支付成功页显示的订单信息
 */
public class paySuccessModel {
	private static paySuccessModel instance = null;
	private String orderId;
	private String time;
	private String address;
	private String car;
	private String price;
	private String vouch;
	private List<BespeakProductsModelV2.Products> products;

	public static paySuccessModel getInstance() {
		if (instance == null)
			instance = new paySuccessModel();
		return instance;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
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

	public void setCar(String car) {
		this.car = car;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getVouch() {
		return vouch;
	}

	public void setVouch(String vouch) {
		this.vouch = vouch;
	}

	public List<BespeakProductsModelV2.Products> getProducts() {
		return products;
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list are visible through
	 * getProducts.
	 */
	public void setProducts(List<BespeakProductsModelV2.Products> products) {
		this.products = products;
	}
}
