/*
 * Carries a single address line, readable but with no setter.
 */
package com.prironia.ewash.model;

/**
 * 叫洗车的地址
 */
public class Address {
	private String address1;

	public String getAddress1() {
		return address1;
	}
}
