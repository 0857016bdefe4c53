/*
 * Holds past wash addresses, each with a title, address, last wash time and coordinates. Time and
 * coordinates are all kept as text, so callers parse them before any arithmetic.
 */
package com.prironia.ewash.view.callwash.model;

import java.util.List;

/**
 * 上门洗车的历史地址
 */
public class BespeakHistoryModelV2 {
	private List<BespeakHistoryModelV2Data> data;

	public List<BespeakHistoryModelV2Data> getData() {
		return data;
	}

	public static class BespeakHistoryModelV2Data {
		private String title;
		private String address;
		private String lastWashTime;
		private String lat;
		private String lng;

		public String getTitle() {
			return title;
		}

		public String getAddress() {
			return address;
		}

		public String getLastWashTime() {
			return lastWashTime;
		}

		public String getLat() {
			return lat;
		}

		public String getLng() {
			return lng;
		}
	}
}
