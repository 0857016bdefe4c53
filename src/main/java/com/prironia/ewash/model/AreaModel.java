/*
 * Holds one filter value as a string, with no setter.
 */
package com.prironia.ewash.model;

/**
 * 门店筛选的区域项
 */
public class AreaModel {
	private String value;

	public String getValue() {
		return value;
	}
}
