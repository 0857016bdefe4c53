/*
 * Models the wash-card product list. Data holds products, each with an id, display name, validity
 * text, a total price in fen, a number of uses, and a default-selected flag that callers may
 * change.
 */
package com.prironia.ewash.view.card.model;

import java.util.List;

/**
 * 洗车卡产品列表，价格单位为分
 */
public class Card {
	private Data data;

	/**
	 * Returns the wrapper whose product list holds the cards on offer.
	 */
	public Data getData() {
		return data;
	}

	public static class Data {
		private List<Products> products;

		public List<Products> getProducts() {
			return products;
		}
	}

	public static class Products {
		private String id;
		private String displayName;
		private String displayValidPeriod;
		/** 总价（分） **/
		private int totalPrice;
		/** 可用次数 **/
		private int totalTimes;
		private boolean defaultSelected;

		public String getId() {
			return id;
		}

		public String getDisplayName() {
			return displayName;
		}

		public String getDisplayValidPeriod() {
			return displayValidPeriod;
		}

		/**
		 * In fen, so display needs division by 100; for example, 19900 is 199.00 yuan.
		 */
		public int getTotalPrice() {
			return totalPrice;
		}

		public int getTotalTimes() {
			return totalTimes;
		}

		public boolean isDefaultSelected() {
			return defaultSelected;
		}

		/**
		 * The only setter, so the selected flag can be moved between products after loading while
		 * the other fields stay as received.
		 */
		public void setDefaultSelected(boolean defaultSelected) {
			this.defaultSelected = defaultSelected;
		}
	}
}
