/*
 * Holds a call's car details as plain strings, each with a getter and setter that store and return
 * the value unchanged and check nothing, so every field stays null until set.
 */
package com.prironia.ewash.model;

public class CallCar {
    private String id;
	private String carno;
	private String carcolor;
	private String vehicleBrand;
	private String vehicleModels;
    private String carimg;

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCarimg() {
        return carimg;
    }

    public void setCarimg(String carimg) {
        this.carimg = carimg;
    }

	/**
	 * Brand and model are kept as two separate strings, and nothing here joins them or checks one
	 * against the other.
	 */
	public String getVehicleModels() {
		return vehicleModels;
	}

	public void setVehicleModels(String vehicleModels) {
		this.vehicleModels = vehicleModels;
	}

	public String getVehicleBrand() {
		return vehicleBrand;
	}

	public void setVehicleBrand(String vehicleBrand) {
		this.vehicleBrand = vehicleBrand;
	}
}
