/*
 * Carries the fields of a payment request as plain strings, each with a getter and a setter.
 */
package com.prironia.ewash.view.options.bespeak.model;

/**
 * PaysmModel，支付请求参数
 * 
 */

public class PaysmModel {

	/**
	 * No setter validates or converts its argument; each field is null until its setter is called,
	 * and getters return exactly what was last set.
	 */
	private String voucherid;
	private String cardno;
	private String orderid;
	private String wid;
	private String voucher;
	private String spend;
	private String city;
	private String phone;
	private String paytype;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getVoucher() {
		return voucher;
	}

	public void setVoucher(String voucher) {
		this.voucher = voucher;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getWid() {
		return wid;
	}

	public void setWid(String wid) {
		this.wid = wid;
	}

	public String getCardno() {
		return cardno;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public String getVoucherid() {
		return voucherid;
	}

	public void setVoucherid(String voucherid) {
		this.voucherid = voucherid;
	}

	public String getSpend() {
		return spend;
	}

	public void setSpend(String spend) {
		this.spend = spend;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPaytype() {
		return paytype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

}
