/*
 * Wraps update information: whether there is a new version, whether the update is forced, and the
 * app's download address.
 */
package com.prironia.ewash.view.home.model;

/**
 * 版本更新信息
 */
public class UpdateModel {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private boolean hasNew;
		/** 是否强制更新 **/
		private boolean bForce;
		private String appUrl;

		/**
		 * An unset boolean reads as Java's default false, so a missing hasNew means no update.
		 */
		public boolean isHasNew() {
			return hasNew;
		}

		public boolean isbForce() {
			return bForce;
		}

		public String getAppUrl() {
			return appUrl;
		}
	}
}
