/*
 * Read-only holder for a home car-wash order list response. It carries a status code and one Data
 * entry per order, with id, status text, time, plate number and price all kept as strings.
 */
package com.prironia.ewash.view.order.model;

import java.util.List;

/**
 * 上门洗车订单列表
 */
public class OrderBespeakModel {
	private int code;
	private List<Data> data;

	public int getCode() {
		return code;
	}

	public List<Data> getData() {
		return data;
	}

	public static class Data {
		private String id;
		private String title;
		private String time;
		private String number;
		private String price;

		public String getId() {
			return id;
		}

		/** 订单状态文字 **/
		public String getTitle() {
			return title;
		}

		public String getTime() {
			return time;
		}

		/** 车牌号 **/
		public String getNumber() {
			return number;
		}

		public String getPrice() {
			return price;
		}
	}
}
