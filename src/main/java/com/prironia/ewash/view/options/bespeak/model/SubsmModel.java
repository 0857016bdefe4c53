/*
 * Collects the parameters of an on-site wash order. It has setters only and no getters, so its
 * values are read only by converting the whole object, as the class comment says. Every field is a
 * String, coordinates and amounts included, so numbers go out as text. A field never set stays
 * null.
 */
package com.prironia.ewash.view.options.bespeak.model;

/**
 * 上门洗车下单参数,以JSON转成请求参数
 */
public class SubsmModel {
	private String id;
	private String phone;
	private String source;
	private String city;
	private String carid;
	private String addid;
	private String lat;
	private String lng;
	private String pid;
	private String spend;
	private String yytime;
	private String cardid;
	private String vouchid;
	private String isin;
	private String inprice;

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

	public void setCarid(String carid) {
		this.carid = carid;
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

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setSpend(String spend) {
		this.spend = spend;
	}

	public void setYytime(String yytime) {
		this.yytime = yytime;
	}

	public void setCardid(String cardid) {
		this.cardid = cardid;
	}

	public void setVouchid(String vouchid) {
		this.vouchid = vouchid;
	}

	public void setIsin(String isin) {
		this.isin = isin;
	}

	public void setInprice(String inprice) {
		this.inprice = inprice;
	}
}
