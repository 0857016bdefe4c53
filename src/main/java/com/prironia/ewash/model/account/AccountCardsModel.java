/*
 * Read-only card list: code, message, and entries each holding a card id, name and spend string.
 */
package com.prironia.ewash.model.account;

import java.util.List;

/**
 * 时间卡列表(旧版接口,整个返回体)
 */
public class AccountCardsModel {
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
		private String cid;
		private String name;
		/**
		 * Spend stays a string; parse it before comparing or summing.
		 */
		private String spend;

		public String getCid() {
			return cid;
		}

		public String getName() {
			return name;
		}

		public String getSpend() {
			return spend;
		}
	}
}
