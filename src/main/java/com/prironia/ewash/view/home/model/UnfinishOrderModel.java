/*
 * Wraps the id of one unfinished order inside a data object.
 */
package com.prironia.ewash.view.home.model;

/**
 * 未完成的上门洗车订单
 */
public class UnfinishOrderModel {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String id;

		public String getId() {
			return id;
		}
	}
}
