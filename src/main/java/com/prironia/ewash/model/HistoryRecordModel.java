/*
 * Mutable history entry with text, title, address, last wash time and coordinates; only text,
 * title and lat can be read back. Equality and hashing use only text and title, so sets and
 * contains checks treat records with the same pair as one, whatever their address or coordinates.
 */
package com.prironia.ewash.model;

/**
 * 搜索历史记录项：关键字，或预约历史地址
 */
public class HistoryRecordModel {
	private String text;
	private String title;
	private String address;
	private String lastWashTime;
	private String lat;
	private String lnt;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLastWashTime(String lastWashTime) {
		this.lastWashTime = lastWashTime;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLnt(String lnt) {
		this.lnt = lnt;
	}

	/** 同一关键字（标题）的记录视为相同，供历史去重 **/
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof HistoryRecordModel))
			return false;
		HistoryRecordModel other = (HistoryRecordModel) o;
		return (text == null ? other.text == null : text.equals(other.text))
				&& (title == null ? other.title == null : title.equals(other.title));
	}

	@Override
	public int hashCode() {
		// Null fields count as 0, matching equals, where two nulls are equal; e.g. text null and
		// title "A" hashes to "A".hashCode().
		return 31 * (text == null ? 0 : text.hashCode()) + (title == null ? 0 : title.hashCode());
	}
}
