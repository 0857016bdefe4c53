/*
 * Only holds desProcess, a step carrying a status string.
 */
package com.prironia.ewash.model;

/**
 * 订单详情(旧版接口)
 */
public class OrderDesModel {
	public static class desProcess {
		private String status;

		public String getStatus() {
			return status;
		}
	}
}
