/*
 * Read-only booking record: a Data block with order ids, created and start times, spend, first
 * address line and the car's plate, colour, brand and model strings.
 */
package com.prironia.ewash.model.bespeak;

/**
 * 上门洗车订单信息(旧版接口)
 */
public class BespeakInfoModle {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String id;
		private String wid;
		private String created;
		private String starttime;
		private String spend;
		private String address1;
		/**
		 * Car details are held flat as strings here instead of a nested CarInfoModel.
		 */
		private String carno;
		private String carcolor;
		private String vehicleBrand;
		private String vehicleModels;

		public String getId() {
			return id;
		}

		public String getWid() {
			return wid;
		}

		public String getCreated() {
			return created;
		}

		public String getStarttime() {
			return starttime;
		}

		public String getSpend() {
			return spend;
		}

		public String getAddress1() {
			return address1;
		}

		public String getCarno() {
			return carno;
		}

		public String getCarcolor() {
			return carcolor;
		}

		public String getVehicleBrand() {
			return vehicleBrand;
		}

		public String getVehicleModels() {
			return vehicleModels;
		}
	}
}
