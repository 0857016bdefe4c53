/*
 * Read-only store detail response: code, message, a Data block with ids, name, address, phone,
 * hours, image, level and penny, a small/large market-price pair, and a product list. None of
 * these classes is Serializable, so none can be put in a Bundle as Serializable.
 */
package com.prironia.ewash.model.carwash;

import java.util.List;

/**
 * 门店详情(旧版接口)
 */
public class CarWashDetailModel {
	private int code;
	private String message;
	private Data data;
	private Mprice mprice;
	private List<Product> product;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public Data getData() {
		return data;
	}

	public Mprice getMprice() {
		return mprice;
	}

	public List<Product> getProduct() {
		return product;
	}

	public static class Data {
		private String mid;
		private String tid;
		private String storename;
		private String storeadress;
		private String storephone;
		/**
		 * Hours kept as raw strings, unchecked.
		 */
		private String storetime;
		private String endtime;
		private String image;
		private String level;
		/**
		 * penny is a string like the other fields; no unit is applied here.
		 */
		private String penny;

		public String getMid() {
			return mid;
		}

		public String getTid() {
			return tid;
		}

		public String getStorename() {
			return storename;
		}

		public String getStoreadress() {
			return storeadress;
		}

		public String getStorephone() {
			return storephone;
		}

		public String getStoretime() {
			return storetime;
		}

		public String getEndtime() {
			return endtime;
		}

		public String getImage() {
			return image;
		}

		public String getLevel() {
			return level;
		}

		public String getPenny() {
			return penny;
		}
	}

	public static class Mprice {
		private String smprice;
		private String bmprice;

		public String getSmprice() {
			return smprice;
		}

		public String getBmprice() {
			return bmprice;
		}
	}

	public static class Product {
		private String pid;
		/**
		 * Price string held next to its pid.
		 */
		private String actualamt;

		public String getPid() {
			return pid;
		}

		public String getActualamt() {
			return actualamt;
		}
	}
}
