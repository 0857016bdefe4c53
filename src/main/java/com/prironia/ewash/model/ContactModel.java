/*
 * Read-only response with code, message and a list of entries that each hold one phone string.
 */
package com.prironia.ewash.model;

import java.util.List;

/**
 * 常用联系电话列表(旧版接口)
 */
public class ContactModel {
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
		private String phone;

		public String getPhone() {
			return phone;
		}
	}
}
