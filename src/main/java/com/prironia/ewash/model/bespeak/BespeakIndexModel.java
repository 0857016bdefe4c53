/*
 * Read-only booking defaults: one Data with the shared address and car beans, a time string and a
 * Product with an id, two price strings and an int isin.
 */
package com.prironia.ewash.model.bespeak;

import com.prironia.ewash.model.AddressInfoModel;
import com.prironia.ewash.model.CarInfoModel;

/**
 * 上门洗车预约默认信息(旧版接口)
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
		private Product product;

		public AddressInfoModel getAddress() {
			return address;
		}

		public CarInfoModel getCar() {
			return car;
		}

		public String getDotime() {
			return dotime;
		}

		public Product getProduct() {
			return product;
		}
	}

	public static class Product {
		private String id;
		private String price;
		private String inprice;
		/**
		 * An int, not a string like its siblings; a primitive, so unset reads 0.
		 */
		private int isin;

		public String getId() {
			return id;
		}

		public String getPrice() {
			return price;
		}

		public String getInprice() {
			return inprice;
		}

		public int getIsin() {
			return isin;
		}
	}
}
