/*
 * Holds the names of the cities where wash cards can be bought, as plain strings.
 */
package com.prironia.ewash.view.card.model;

import java.util.List;

/**
 * 可购买洗车卡的城市
 */
public class City {
	private List<String> data;

	public List<String> getData() {
		return data;
	}
}
