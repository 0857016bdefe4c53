/*
 * Unlike the booking model, cards here are a flat list of Vouch, not grouped by product.
 */
package com.prironia.ewash.view.vouch.model;

import java.util.List;

/**
 * 用户全部优惠券和洗车卡
 */
public class VouchModel {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private List<Vouch> coupons;
		private List<Vouch> cards;

		public List<Vouch> getCoupons() {
			return coupons;
		}

		public List<Vouch> getCards() {
			return cards;
		}
	}
}
