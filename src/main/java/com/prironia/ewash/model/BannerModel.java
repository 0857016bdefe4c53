/*
 * Wraps a read-only list of banner entries, each with a name, an image reference and a link URL.
 */
package com.prironia.ewash.model;

import java.util.List;

/**
 * 首页广告
 */
public class BannerModel {
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public static class Data {
		private String name;
		private String images;
		private String url;

		public String getName() {
			return name;
		}

		public String getImages() {
			return images;
		}

		public String getUrl() {
			return url;
		}
	}
}
