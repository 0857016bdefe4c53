package com.prironia.ewash.model;

/**
 * 洗车券模型，门店详情选择优惠券时使用
 */
public class AccountTicketModel {

	public static class Data {
		private String id;
		private String type;
		private String cost;
		private String paycost;
		private String product;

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
	}
}
