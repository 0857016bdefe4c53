/*
 * Shares the order awaiting payment through one lazily created static instance. A caller sets its
 * id, amount and payment-method codes before the payment screen reads them, and onDestroy drops
 * it.
 */
package com.prironia.ewash.view.callwash.model;

import java.util.List;

/**
 * 当前待支付的订单：订单号、金额、支持的支付方式
 */
public class OrderidModel {
	private static OrderidModel instance = null;
	private String orderId;
	private String price;
	private List<Integer> payment;

	public static OrderidModel getInstance() {
		if (instance == null)
			instance = new OrderidModel();
		return instance;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public List<Integer> getPayment() {
		return payment;
	}

	/**
	 * Stores the caller's list itself, so later edits to that list show through getPayment.
	 */
	public void setPayment(List<Integer> payment) {
		this.payment = payment;
	}

	public void onDestroy() {
		// After this, getInstance returns a new empty object, so all values must be set again.
		instance = null;
	}
}
