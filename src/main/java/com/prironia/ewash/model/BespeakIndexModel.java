/*
 * Read-only booking-home data: one nested Data bundles a default address, a default car, a time
 * string and a product with two prices, reusing the shared address and car beans.
 */
package com.prironia.ewash.model;

/**
 * 预约首页：默认地址、车辆、时间和产品
 */
public class BespeakIndexModel {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private AddressInfoModel address;
		private CarInfoModel car;
		private String dotime;
		private BespeakProduct product;

		public AddressInfoModel getAddress() {
			return address;
		}

		public CarInfoModel getCar() {
			return car;
		}

		public String getDotime() {
			return dotime;
		}

		public BespeakProduct getProduct() {
			return product;
		}
	}

	public static class BespeakProduct {
		private String id;
		/**
		 * Both prices are strings; no numeric form is kept.
		 */
		private String price;
		private String inprice;

		public String getId() {
			return id;
		}

		public String getPrice() {
			return price;
		}

		public String getInprice() {
			return inprice;
		}
	}
}
