/*
 * Holds the vouchers offered for a booking: coupons come as a flat list and cards as groups, each
 * naming a product and listing its cards.
 */
package com.prironia.ewash.view.vouch.model;

import java.util.List;

/**
 * 可用的优惠券和按产品分组的洗车卡
 */
public class VouchBespeakModelV2 {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private List<Vouch> coupons;
		private List<Cards> cards;

		public List<Vouch> getCoupons() {
			return coupons;
		}

		public List<Cards> getCards() {
			return cards;
		}
	}

	/** 某一产品可用的洗车卡，productid 为 "-1" 时是优惠券分组 **/
	public static class Cards {
		/**
		 * productid is a String, so the "-1" group is found by string comparison.
		 */
		private String productid;
		private List<Vouch> card;

		public String getProductid() {
			return productid;
		}

		public void setProductid(String productid) {
			this.productid = productid;
		}

		public List<Vouch> getCard() {
			return card;
		}

		public void setCard(List<Vouch> card) {
			this.card = card;
		}
	}
}
