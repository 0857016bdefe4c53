/*
 * Collects the fields of a car-wash booking through setters only, with every value kept as a
 * string, including coordinates and prices.
 */
package com.prironia.ewash.view.bespeak;

/**
 * 预约洗车提交订单的参数，由 Gson 转成请求参数
 */
public class BespeakSubsmModel {
	/** 用户 id **/
	private String id;
	private String phone;
	private String source;
	private String city;
	/** 地址 id **/
	private String addid;
	/**
	 * Coordinates are kept as text, so the caller formats them before setting them.
	 */
	private String lat;
	private String lng;
	private String carid;
	/** 产品 id 和价格 **/
	private String pid;
	private String spend;
	/** 附加服务：是否选择和价格 **/
	private String isin;
	private String inprice;
	/**
	 * Stored as given, with no check that the ids exist.
	 */
	private String cardid;
	private String vouchid;
	/** 预约时间 **/
	private String yytime;

	/**
	 * No getters exist, so values leave this object only through reflection-based conversion.
	 * Fields that are never set stay null, and Gson by default leaves null fields out of its
	 * output.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setAddid(String addid) {
		this.addid = addid;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setSpend(String spend) {
		this.spend = spend;
	}

	public void setIsin(String isin) {
		this.isin = isin;
	}

	public void setInprice(String inprice) {
		this.inprice = inprice;
	}

	public void setCardid(String cardid) {
		this.cardid = cardid;
	}

	public void setVouchid(String vouchid) {
		this.vouchid = vouchid;
	}

	public void setYytime(String yytime) {
		this.yytime = yytime;
	}
}
