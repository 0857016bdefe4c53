/*
 * Brand row with an int id, a name, an image reference, a sort-letter string and a JSONArray of
 * sub-models; id and image can be set but not read here.
 */
package com.prironia.ewash.model;

import org.json.JSONArray;

/**
 * 车辆品牌，从本地车型表读出，带拼音首字母
 */
public class CarTypeModel {
	private int id;
	private String brandModelName;
	private String brandImage;
	private String sortLetters;
	/** 子品牌车型 **/
	private JSONArray array;

	public void setId(int id) {
		this.id = id;
	}

	public String getBrandModelName() {
		return brandModelName;
	}

	public void setBrandModelName(String brandModelName) {
		this.brandModelName = brandModelName;
	}

	public void setBrandImage(String brandImage) {
		this.brandImage = brandImage;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public JSONArray getArray() {
		return array;
	}

	/**
	 * Keeps the reference as given, so later edits to the array show through.
	 */
	public void setArray(JSONArray array) {
		this.array = array;
	}
}
