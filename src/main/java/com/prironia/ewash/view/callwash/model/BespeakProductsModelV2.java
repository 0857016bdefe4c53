/*
 * Models the home-wash product response: data holds a product list and a store list. Outside the
 * service area only the store messages are present. Each product carries an id, two names, a price
 * and a duration as text, two image fields, default and enabled flags, and the ids of products it
 * excludes.
 */
package com.prironia.ewash.view.callwash.model;

import java.util.List;

/**
 * 上门洗车的产品；在服务范围外时只有 store 的提示
 */
public class BespeakProductsModelV2 {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private List<Products> products;
		private List<Store> store;

		public List<Products> getProducts() {
			return products;
		}

		public List<Store> getStore() {
			return store;
		}
	}

	public static class Products {
		private String id;
		private String name;
		private String displayName;
		private String price;
		private String manhaurInMiutes;
		private String productImg;
		private String unProductImg;
		/** 0 未选，1 选中 **/
		private int isDefault;
		/** 0 不可用 **/
		private int enabled;
		/** 与之互斥的产品 id **/
		private List<String> exclusiveProducts;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getDisplayName() {
			return displayName;
		}

		public String getPrice() {
			return price;
		}

		public String getManhaurInMiutes() {
			return manhaurInMiutes;
		}

		public String getProductImg() {
			return productImg;
		}

		public String getUnProductImg() {
			return unProductImg;
		}

		public int getIsDefault() {
			return isDefault;
		}

		/**
		 * This is the one setter in the class, so the selection flag can change after loading
		 * while every other field stays as received.
		 */
		public void setIsDefault(int isDefault) {
			this.isDefault = isDefault;
		}

		public int getEnabled() {
			return enabled;
		}

		public List<String> getExclusiveProducts() {
			return exclusiveProducts;
		}
	}

	/**
	 * Carries only a message string for display.
	 */
	public static class Store {
		private String msg;

		public String getMsg() {
			return msg;
		}
	}
}
