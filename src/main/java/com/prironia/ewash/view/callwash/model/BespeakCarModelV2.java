/*
 * One car for a home wash, with id, brand, model, colour and number behind getters only; the car
 * chooser shows number, colour, and brand joined to model.
 */
package com.prironia.ewash.view.callwash.model;

/**
 * 上门洗车的车辆
 */
public class BespeakCarModelV2 {
	private String id;
	private String brand;
	private String model;
	private String color;
	private String number;

	public String getId() {
		return id;
	}

	public String getBrand() {
		return brand;
	}

	public String getModel() {
		return model;
	}

	public String getColor() {
		return color;
	}

	public String getNumber() {
		return number;
	}
}
