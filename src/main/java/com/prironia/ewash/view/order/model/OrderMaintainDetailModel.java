/*
 * Read-only holder for one maintenance order detail response. Unlike the list models, data is a
 * single Data object that describes the car, the times, the address, the amounts and the service
 * items. Each service item is an ObjectList that pairs a code with a display name.
 */
package com.prironia.ewash.view.order.model;

import java.util.List;

/**
 * 保养订单详情
 */
public class OrderMaintainDetailModel {
	private int code;
	private Data data;

	public int getCode() {
		return code;
	}

	public Data getData() {
		return data;
	}

	public static class Data {
		private String status;
		private String carBrand;
		private String carSeries;
		private String carModel;
		private String carNum;
		private String doingTime;
		private String orderTime;
		private String address;
		private String remark;
		private String orderAmount;
		/**
		 * orderAmount and paideAmount are both kept as strings, so any arithmetic on them needs
		 * parsing first.
		 */
		private String paideAmount;
		/**
		 * Stays null if it is never filled, so check it before iterating; each entry is one
		 * service item.
		 */
		private List<ObjectList> objectList;

		public String getStatus() {
			return status;
		}

		public String getCarBrand() {
			return carBrand;
		}

		public String getCarSeries() {
			return carSeries;
		}

		public String getCarModel() {
			return carModel;
		}

		public String getCarNum() {
			return carNum;
		}

		public String getDoingTime() {
			return doingTime;
		}

		public String getOrderTime() {
			return orderTime;
		}

		public String getAddress() {
			return address;
		}

		public String getRemark() {
			return remark;
		}

		public String getOrderAmount() {
			return orderAmount;
		}

		public String getPaideAmount() {
			return paideAmount;
		}

		public List<ObjectList> getObjectList() {
			return objectList;
		}
	}

	/** 保养项目 **/
	public static class ObjectList {
		private String objectCode;
		private String objectName;

		public String getObjectCode() {
			return objectCode;
		}

		public String getObjectName() {
			return objectName;
		}
	}
}
