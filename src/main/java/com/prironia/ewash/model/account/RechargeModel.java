/*
 * Read-only recharge package list: code, message and entries holding a package id, a name and a
 * spend string.
 */
package com.prironia.ewash.model.account;

import java.util.List;

/**
 * 充值套餐列表(旧版接口)
 */
public class RechargeModel {
	private int code;
	private String message;
	private List<Data> data;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public List<Data> getData() {
		return data;
	}

	public static class Data {
		private String pid;
		private String name;
		/**
		 * Amount is a string; parse before any arithmetic.
		 */
		private String spend;

		public String getPid() {
			return pid;
		}

		public String getName() {
			return name;
		}

		public String getSpend() {
			return spend;
		}
	}
}
