package com.prironia.ewash.view.userCenter.domain;

/**
 * 钱包交易记录
 */
public class DealRecord {
	private String dealType;
	private String dealDate;
	private String dealPay;

	public String getDealType() {
		return dealType;
	}

	public String getDealDate() {
		return dealDate;
	}

	public String getDealPay() {
		return dealPay;
	}
}
