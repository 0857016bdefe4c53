/*
 * Wraps the user's car list under a single data field.
 */
package com.prironia.ewash.view.callwash.model;

import java.util.List;

/**
 * 用户的车辆列表
 */
public class BespeakCarsModelV2 {
	private List<BespeakCarModelV2> data;

	public List<BespeakCarModelV2> getData() {
		return data;
	}
}
