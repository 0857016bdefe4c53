/*
 * Write-only Serializable pair of id and name; nothing in the class reads the values back.
 */
package com.prironia.ewash.model;

import java.io.Serializable;

/**
 * 请求优惠券时带上的门店活动，随 Bundle 传递
 */
public class RequestActivitiyDto implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
