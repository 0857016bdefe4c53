/*
 * Declares the setters through which booking details reach an implementer: address, car, wash
 * time, offered and checked products, voucher, card info, pay score, order request and order id.
 * Each method only receives values, and the interface sets no calling order.
 */
package com.prironia.ewash.view.bespeak.viewinterface;

import com.prironia.ewash.model.AddressInfoModel;
import com.prironia.ewash.model.BespeakIndexModel;
import com.prironia.ewash.model.CarInfoModel;
import com.prironia.ewash.view.bespeak.BespeakSubsmModel;

import java.util.List;
import java.util.Map;

public interface BespeakIndexNotify {
	public void setAddressInfo(AddressInfoModel addressModel);
	public void setCarInfo(CarInfoModel carInfoModel);
	public void setDotime(String dotime,String order_do_time);
	public void setProducts(List<BespeakIndexModel.BespeakProduct> products);
	public void setCheckedProducts(List<BespeakIndexModel.BespeakProduct> driveService);
	public void setVouch(String vouchInfo,String vouchScore,boolean isChecked);
	public void setCardInfo(Map<String, String> cardInfo,boolean isCardService);
	public void setPayScore(String payScore);
	public void setOrderRequest(BespeakSubsmModel orderRequest);
	public void setOrderId(String orderId);
}
