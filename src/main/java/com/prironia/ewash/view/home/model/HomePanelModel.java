/*
 * Holds the home panel data: a Data root that has car information, weather and a plate-restriction
 * string. Every class has private fields with getters only, so values come only from whatever
 * fills the objects. Any part left unset reads as null.
 */
package com.prironia.ewash.view.home.model;

/**
 * 首页面板：车辆、天气和限行
 */
public class HomePanelModel {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private Carinfo carInfo;
		private Weather weather;
		private String plateRestriction;

		public Carinfo getCarInfo() {
			return carInfo;
		}

		public Weather getWeather() {
			return weather;
		}

		public String getPlateRestriction() {
			return plateRestriction;
		}
	}

	/**
	 * The class is spelled Carinfo, while its getter in Data is getCarInfo.
	 */
	public static class Carinfo {
		private String carNumber;
		private String carBrand;
		private String carModel;
		private String carColor;
		/** 洗车、保养建议，以全角逗号分隔 **/
		private String tip;

		public String getCarNumber() {
			return carNumber;
		}

		public String getCarBrand() {
			return carBrand;
		}

		public String getCarModel() {
			return carModel;
		}

		public String getCarColor() {
			return carColor;
		}

		public String getTip() {
			return tip;
		}
	}

	public static class Weather {
		private String weather;
		/** 如 "18 ~ 25℃" **/
		private String temperature;
		private String imageUrl;
		/**
		 * Kept as a string, like every field here, so callers parse it themselves if they need a
		 * number.
		 */
		private String carWashIndex;

		public String getWeather() {
			return weather;
		}

		public String getTemperature() {
			return temperature;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public String getCarWashIndex() {
			return carWashIndex;
		}
	}
}
