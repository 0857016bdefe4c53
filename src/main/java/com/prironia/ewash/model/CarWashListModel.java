/*
 * Store list response: a read-only list of CarWashDatas, each a store with ids, name, area, image,
 * level, a penny value, coordinates, a numeric distance, and lists of product prices, activities
 * and services. The outer wrapper is not Serializable while every nested class is, so single
 * stores can go into a Bundle but the wrapper object cannot be serialized as is.
 */
package com.prironia.ewash.model;

import java.io.Serializable;
import java.util.List;

/**
 * 洗车门店列表
 */
public class CarWashListModel {
	private List<CarWashDatas> data;

	public List<CarWashDatas> getData() {
		return data;
	}

	/** 门店，在 Bundle 里以 Serializable 传递 **/
	public static class CarWashDatas implements Serializable {
		private static final long serialVersionUID = 1L;
		private String id;
		private String mid;
		private String tid;
		private String storename;
		private String area;
		private String image;
		private String level;
		private String penny;
		/**
		 * Coordinates stay strings and must be parsed before computing with them.
		 */
		private String lat;
		private String lng;
		/**
		 * Unlike the string fields, a primitive double cannot be null and defaults to 0.0.
		 */
		private double dis;
		private List<CarWashProducts> product;
		private List<Activities> activities;
		/**
		 * Each nested list field is null when never assigned; check before iterating.
		 */
		private List<Services> serviceList;

		public String getId() {
			return id;
		}

		public String getMid() {
			return mid;
		}

		public String getTid() {
			return tid;
		}

		public String getStorename() {
			return storename;
		}

		public String getArea() {
			return area;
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

		public String getLat() {
			return lat;
		}

		public String getLng() {
			return lng;
		}

		public double getDis() {
			return dis;
		}

		public List<CarWashProducts> getProduct() {
			return product;
		}

		public List<Activities> getActivities() {
			return activities;
		}

		public List<Services> getServiceList() {
			return serviceList;
		}
	}

	/** 门店产品价格 **/
	public static class CarWashProducts implements Serializable {
		private static final long serialVersionUID = 1L;
		private String actualamt;

		public String getActualamt() {
			return actualamt;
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

	/** 门店服务 **/
	public static class Services implements Serializable {
		private static final long serialVersionUID = 1L;
		private String name;

		public String getName() {
			return name;
		}
	}
}
