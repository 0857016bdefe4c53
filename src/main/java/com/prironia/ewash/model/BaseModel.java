/*
 * Read-only code, message and raw payload.
 */
package com.prironia.ewash.model;

import com.google.gson.JsonElement;

/**
 * 接口返回的外层结构，data 保持原样以便再解析
 */
public class BaseModel {
	private int code;
	private String message;
	/**
	 * A JsonElement may be an object, array or primitive.
	 */
	private JsonElement data;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public JsonElement getData() {
		return data;
	}
}
