/*
 * Serializable holder of the values a payment step needs, set through plain getters and setters
 * with no checks or logic. It carries two product sources side by side: a store detail model with
 * its product list, and a list of scanned product details with a store name and time. Fields are
 * declared after the accessors that use them, which Java allows.
 */
package com.prironia.ewash.view.options.carwash.model;

import com.prironia.ewash.model.CaptureModel;
import com.prironia.ewash.model.carwash.CarWashDetailModel;

import java.io.Serializable;
import java.util.List;

public class PayArgumentModel implements Serializable {

	/**
	 * Fixed version id; changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	private String penny;
	
	private String level;
	
	public String getPenny() {
		return penny;
	}

	public void setPenny(String penny) {
		this.penny = penny;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	/**
	 * 门店所用到的实体类
	 */
	private CarWashDetailModel carWashDetailModel;
	
	/**
	 * 扫码所使用到的实体类
	 */
	private List<CaptureModel.Prodetail> prodetail;

	public CarWashDetailModel getCarWashDetailModel() {
		return carWashDetailModel;
	}

	public void setCarWashDetailModel(CarWashDetailModel carWashDetailModel) {
		this.carWashDetailModel = carWashDetailModel;
	}

	public List<CaptureModel.Prodetail> getProdetail() {
		return prodetail;
	}

	public void setProdetail(List<CaptureModel.Prodetail> prodetail) {
		this.prodetail = prodetail;
	}

	public String getTid() {
		return tid;
	}

	public int getCheckId() {
		return checkId;
	}

	public void setCheckId(int checkId) {
		this.checkId = checkId;
	}

	public List<CarWashDetailModel.Product> getProduct() {
		return product;
	}

	public void setProduct(List<CarWashDetailModel.Product> product) {
		this.product = product;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	private String tid;//终端id
	
	private String mid;//商家id

	/**
	 * An int, so it reads 0 until setCheckId is called, and callers cannot tell an unset value
	 * from a real id of 0.
	 */
	private int checkId;//选中的商品的id
	
	private List<CarWashDetailModel.Product> product;
	
	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getStoretime() {
		return storetime;
	}

	public void setStoretime(String storetime) {
		this.storetime = storetime;
	}

	public String getStoname() {
		return stoname;
	}

	public void setStoname(String stoname) {
		this.stoname = stoname;
	}

	public double getInputScore() {
		return inputScore;
	}

	public void setInputScore(double inputScore) {
		this.inputScore = inputScore;
	}

	/**
	 * 扫码所使用到的门店名称，时间
	 */
	private String storetime;
	
	private String stoname;
	
	/**
	 * Primitive double, so it defaults to 0.0 when never set.
	 */
	private double inputScore;
}
