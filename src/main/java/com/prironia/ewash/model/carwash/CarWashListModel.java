/*
 * Store list response with a code and a list of stores holding ids, name, area, image, level,
 * penny, coordinates, a numeric distance and product prices. The wrapper and both nested classes
 * are Serializable, so the whole list can be written out in one piece.
 */
package com.prironia.ewash.model.carwash;

import java.io.Serializable;
import java.util.List;

/**
 * 门店列表(旧版接口)
 */
public class CarWashListModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;
	private List<CarWashDatas> data;

	public int getCode() {
		return code;
	}

	public List<CarWashDatas> getData() {
		return data;
	}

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
		private String lat;
		private String lng;
		/**
		 * Primitive double, so it is never null and reads 0.0 when unset.
		 */
		private double dis;
		/**
		 * Null when never assigned; guard before iterating.
		 */
		private List<CarWashProducts> product;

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
	}

	public static class CarWashProducts implements Serializable {
		private static final long serialVersionUID = 1L;
		private String actualamt;

		public String getActualamt() {
			return actualamt;
		}
	}
}
