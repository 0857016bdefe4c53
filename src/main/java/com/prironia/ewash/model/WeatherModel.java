/*
 * Read-only weather data inside one Data block: an image reference, temperature, description and a
 * car string.
 */
package com.prironia.ewash.model;

/**
 * 首页天气
 */
public class WeatherModel {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String img;
		private String temp;
		private String weather;
		private String car;

		public String getImg() {
			return img;
		}

		public String getTemp() {
			return temp;
		}

		public String getWeather() {
			return weather;
		}

		/** 洗车指数 **/
		public String getCar() {
			return car;
		}
	}
}
