/*
 * Shares the result of placing a home-wash order through one instance, created on the first
 * getInstance call and kept in a static field. The data carries the order id, the amount to pay as
 * text, and the allowed payment methods as integer codes.
 */
package com.prironia.ewash.view.callwash.model;

import java.util.List;

/**
 * 上门洗车下单结果
 */
public class BespeakOrderModelV2 {
	private static BespeakOrderModelV2 instance = null;
	private Data data;

	public static BespeakOrderModelV2 getInstance() {
		if (instance == null)
			instance = new BespeakOrderModelV2();
		return instance;
	}

	public Data getData() {
		return data;
	}

	public void onDestroy() {
		// Only the static reference is cleared; a caller still holding the old object keeps it,
		// and the next getInstance creates a new empty one.
		instance = null;
	}

	public static class Data {
		private String orderid;
		private String payAmount;
		/** 支持的支付方式 **/
		private List<Integer> supportPay;

		public String getOrderid() {
			return orderid;
		}

		public String getPayAmount() {
			return payAmount;
		}

		public List<Integer> getSupportPay() {
			return supportPay;
		}
	}
}
