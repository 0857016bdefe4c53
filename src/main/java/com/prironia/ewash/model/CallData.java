/*
 * Groups one call's payload: a time string, the chosen product, the car, any addon products and
 * the address, all held by reference behind plain getters and setters.
 */
package com.prironia.ewash.model;

import java.util.List;

public class CallData {
    private String dotime;
	private  CallProduct product;
	private CallCar car;
	private List<AddonProduct> addonProducts;

    private Address address;

    public String getDotime() {
        return dotime;
    }

    public void setDotime(String dotime) {
        this.dotime = dotime;
    }

    public CallProduct getProduct() {
        return product;
    }

    public void setProduct(CallProduct product) {
        this.product = product;
    }

    public CallCar getCar() {
        return car;
    }

    public void setCar(CallCar car) {
        this.car = car;
    }

	public List<AddonProduct> getAddonProducts() {
		return addonProducts;
	}

	/**
	 * The list is stored as given, not copied, so later changes to the caller's list show through
	 * getAddonProducts, and a null list stays null.
	 */
	public void setAddonProducts(List<AddonProduct> addonProducts) {
		this.addonProducts = addonProducts;
	}


    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
