/*
 * Models a created wash-card order: an order id, the price in fen as an int, and the allowed
 * payment types as integer codes.
 */
package com.prironia.ewash.view.card.model;

import java.util.List;

/**
 * 洗车卡订单：订单号、价格（分）、支持的支付方式
 */
public class Order {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String orderId;
		private int price;
		private List<Integer> payTypes;

		public String getOrderId() {
			return orderId;
		}

		/**
		 * In fen; for example, 9900 is 99.00 yuan.
		 */
		public int getPrice() {
			return price;
		}

		public List<Integer> getPayTypes() {
			return payTypes;
		}
	}
}
