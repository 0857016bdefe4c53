/*
 * Holds one filter value as a string, with no setter.
 */
package com.prironia.ewash.model;

/**
 * 门店筛选的星级项
 */
public class StartModel {
	private String value;

	public String getValue() {
		return value;
	}
}
