/*
 * Callback that passes a chosen car brand and car type back.
 */
package com.prironia.ewash.view.userCenter.view.user.car;

public interface IAddCarInfoListener {

	public void setCarType(String carBrand, String carType);

}
