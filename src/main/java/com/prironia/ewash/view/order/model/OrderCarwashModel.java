/*
 * Read-only holder for a store car-wash order list response: a status code and one Data entry per
 * order. Every order value is a string except the int review and complaint flags, so callers must
 * parse amounts and dates themselves.
 */
package com.prironia.ewash.view.order.model;

import java.util.List;

/**
 * 门店洗车订单列表
 */
public class OrderCarwashModel {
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
		private String mid;
		private String tid;
		private String storename;
		private String cost;
		private String created;
		private String shareUrl;
		/** 0 未评价 **/
		private int ispj;
		/** 0 未投诉 **/
		private int ists;

		public String getId() {
			return id;
		}

		public String getMid() {
			return mid;
		}

		public String getTid() {
			return tid;
		}

		public String getStorename() {
			return storename;
		}

		public String getCost() {
			return cost;
		}

		public String getCreated() {
			return created;
		}

		public String getShareUrl() {
			return shareUrl;
		}

		public int getIspj() {
			return ispj;
		}

		public int getIsts() {
			return ists;
		}
	}
}
