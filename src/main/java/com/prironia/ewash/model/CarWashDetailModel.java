/*
 * Store detail response: a code, a Data block with store identity, address, phone, hours, pictures
 * and activities, a market-price pair for small and large cars, and a product list. Every nested
 * class is Serializable with its own serialVersionUID, because Java serialization needs each
 * object reached through the fields to be serializable too, or writeObject throws
 * NotSerializableException. All members are read-only getters.
 */
package com.prironia.ewash.model;

import java.io.Serializable;
import java.util.List;

/**
 * 门店详情（也用于扫码门店），在 Bundle 里以 Serializable 传递
 */
public class CarWashDetailModel implements Serializable {
	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private int code;
	private Data data;
	private Mprice mprice;
	private List<Product> product;

	public int getCode() {
		return code;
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

	public static class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		private String mid;
		private String tid;
		private String level;
		private String storename;
		private String storeadress;
		private String storephone;
		/**
		 * Opening and closing times are kept as raw strings; their format is not checked here.
		 */
		private String storetime;
		private String endtime;
		private List<PicList> picList;
		private List<Activities> activities;

		public String getMid() {
			return mid;
		}

		public String getTid() {
			return tid;
		}

		public String getLevel() {
			return level;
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

		public List<PicList> getPicList() {
			return picList;
		}

		public List<Activities> getActivities() {
			return activities;
		}
	}

	/** 门店图片 **/
	public static class PicList implements Serializable {
		private static final long serialVersionUID = 1L;
		private String annexPath;

		public String getAnnexPath() {
			return annexPath;
		}
	}

	/** 门店活动 **/
	public static class Activities implements Serializable {
		private static final long serialVersionUID = 1L;
		private String activityCode;
		private String activityName;

		public String getActivityCode() {
			return activityCode;
		}

		public String getActivityName() {
			return activityName;
		}
	}

	/** 门市价：小车、大车 **/
	public static class Mprice implements Serializable {
		private static final long serialVersionUID = 1L;
		private String smprice;
		/**
		 * Large-car market price, the counterpart of smprice.
		 */
		private String bmprice;

		public String getSmprice() {
			return smprice;
		}

		public String getBmprice() {
			return bmprice;
		}
	}

	/** 门店产品 **/
	public static class Product implements Serializable {
		private static final long serialVersionUID = 1L;
		private String pid;
		/**
		 * Actual amount as a string; callers parse it for any arithmetic.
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
