/*
 * Read-only order list response: code, message and a list of Data orders carrying ids, store name,
 * plate, money strings, timestamps, status, an int ispj, pf and a share URL.
 */
package com.prironia.ewash.model;

import java.util.List;

/**
 * 订单列表(旧版接口)
 */
public class OrderModel {
	private int code;
	private String message;
	private List<Data> data;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public List<Data> getData() {
		return data;
	}

	public static class Data {
		private String id;
		private String mid;
		private String tid;
		private String wid;
		private String storename;
		private String carno;
		/**
		 * cost and spend are both strings; no parsing or rounding happens here.
		 */
		private String cost;
		private String spend;
		private String created;
		private String starttime;
		private String status;
		/**
		 * The only int field in Data; as a primitive it reads 0 when never set, never null.
		 */
		private int ispj;
		private String pf;
		/**
		 * Share link kept as an unvalidated string.
		 */
		private String shareurl;

		public String getId() {
			return id;
		}

		public String getMid() {
			return mid;
		}

		public String getTid() {
			return tid;
		}

		public String getWid() {
			return wid;
		}

		public String getStorename() {
			return storename;
		}

		public String getCarno() {
			return carno;
		}

		public String getCost() {
			return cost;
		}

		public String getSpend() {
			return spend;
		}

		public String getCreated() {
			return created;
		}

		public String getStarttime() {
			return starttime;
		}

		public String getStatus() {
			return status;
		}

		public int getIspj() {
			return ispj;
		}

		public String getPf() {
			return pf;
		}

		public String getShareurl() {
			return shareurl;
		}
	}
}
