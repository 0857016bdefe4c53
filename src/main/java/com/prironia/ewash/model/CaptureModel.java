/*
 * Holds only the nested Prodetail, which pairs a product id with its point value, both strings.
 */
package com.prironia.ewash.model;

/**
 * 扫码门店信息
 */
public class CaptureModel {

	/** 产品可用积分 **/
	public static class Prodetail {
		private String pid;
		private String point;

		public String getPid() {
			return pid;
		}

		public String getPoint() {
			return point;
		}
	}
}
