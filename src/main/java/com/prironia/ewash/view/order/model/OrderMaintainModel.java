/*
 * Read-only holder for a maintenance order list response: a status code and one Data entry per
 * order. Unlike the detail model, each entry lists its service items in project only as plain name
 * strings with no codes, next to a fee and a report URL.
 */
package com.prironia.ewash.view.order.model;

import java.util.List;

/**
 * 保养订单列表
 */
public class OrderMaintainModel {
	private int code;
	private List<Data> data;

	public int getCode() {
		return code;
	}

	public List<Data> getData() {
		return data;
	}

	public static class Data {
		private String orderId;
		private String status;
		private String fee;
		private String carBrand;
		private String carModel;
		private String orderTime;
		private String reportUrl;
		/** 保养项目名称 **/
		private List<String> project;

		public String getOrderId() {
			return orderId;
		}

		public String getStatus() {
			return status;
		}

		public String getFee() {
			return fee;
		}

		public String getCarBrand() {
			return carBrand;
		}

		public String getCarModel() {
			return carModel;
		}

		public String getOrderTime() {
			return orderTime;
		}

		public String getReportUrl() {
			return reportUrl;
		}

		public List<String> getProject() {
			return project;
		}
	}
}
