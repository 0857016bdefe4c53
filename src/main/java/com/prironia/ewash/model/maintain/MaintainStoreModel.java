/*
 * Holds only Data, a store with name, address, picture path and distance, all read-only strings.
 */
package com.prironia.ewash.model.maintain;

/**
 * 保养门店列表
 */
public class MaintainStoreModel {
	public static class Data {
		private String storeName;
		private String storeAddress;
		private String picPath;
		/**
		 * Distance is a string here, not a number.
		 */
		private String dis;

		public String getStoreName() {
			return storeName;
		}

		public String getStoreAddress() {
			return storeAddress;
		}

		public String getPicPath() {
			return picPath;
		}

		public String getDis() {
			return dis;
		}
	}
}
