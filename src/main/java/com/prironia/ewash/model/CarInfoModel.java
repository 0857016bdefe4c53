/*
 * Serializable bean for one user car, described by two sets of fields: carno, carcolor,
 * vehicleBrand and vehicleModels have setters, while number, color and brand have getters only and
 * no setter in this class.
 */
package com.prironia.ewash.model;

import java.io.Serializable;

/**
 * 用户车辆信息
 */
public class CarInfoModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String carno;
	private String carcolor;
	private String vehicleBrand;
	private String vehicleModels;
	/**
	 * Stored independently of carno; nothing here keeps the two in step.
	 */
	private String number;
	private String color;
	private String brand;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCarno() {
		return carno;
	}

	public void setCarno(String carno) {
		this.carno = carno;
	}

	public String getCarcolor() {
		return carcolor;
	}

	public void setCarcolor(String carcolor) {
		this.carcolor = carcolor;
	}

	public String getVehicleBrand() {
		return vehicleBrand;
	}

	public void setVehicleBrand(String vehicleBrand) {
		this.vehicleBrand = vehicleBrand;
	}

	public String getVehicleModels() {
		return vehicleModels;
	}

	public void setVehicleModels(String vehicleModels) {
		this.vehicleModels = vehicleModels;
	}

	public String getNumber() {
		return number;
	}

	public String getColor() {
		return color;
	}

	public String getBrand() {
		return brand;
	}
}
