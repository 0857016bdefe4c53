/*
 * Serializable user info with a username plus car and address lists at the top level, and the same
 * two lists again inside Data. toGsonString turns the whole object, nested Data included, into a
 * JSON string using a fresh Gson instance.
 */
package com.prironia.ewash.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 用户信息：昵称、车辆和地址
 */
public class UserInfoModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String username;
	private List<CarInfoModel> car;
	private List<AddressInfoModel> address;
	private Data data;

	public String getUsername() {
		return username;
	}

	public List<CarInfoModel> getCar() {
		return car;
	}

	public List<AddressInfoModel> getAddress() {
		return address;
	}

	public Data getData() {
		return data;
	}

	public String toGsonString() {
		// Null fields are left out, Gson's default.
		return new Gson().toJson(this);
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		private List<CarInfoModel> car;
		private List<AddressInfoModel> address;

		public List<CarInfoModel> getCar() {
			return car;
		}

		public List<AddressInfoModel> getAddress() {
			return address;
		}
	}
}
