/*
 * Read-only coupon list: code, message and Data entries with id, type, cost, paycost, product,
 * begindate and expdate, all strings.
 */
package com.prironia.ewash.model.account;

import java.util.List;

/**
 * 优惠券列表;其Data也是门店详情选中的优惠券
 */
public class AccountTicketModel {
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
		private String type;
		/**
		 * cost and paycost are separate strings; nothing here derives one from the other.
		 */
		private String cost;
		private String paycost;
		private String product;
		/**
		 * Validity bounds stay unparsed strings.
		 */
		private String begindate;
		private String expdate;

		public String getId() {
			return id;
		}

		public String getType() {
			return type;
		}

		public String getCost() {
			return cost;
		}

		public String getPaycost() {
			return paycost;
		}

		public String getProduct() {
			return product;
		}

		public String getBegindate() {
			return begindate;
		}

		public String getExpdate() {
			return expdate;
		}
	}
}
