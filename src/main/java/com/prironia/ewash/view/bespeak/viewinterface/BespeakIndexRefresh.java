/*
 * Declares what a booking screen must offer: setters for time, voucher, car and address text;
 * date-picker and workday updates; product data; order-commit success and failure; progress and
 * order dialog show/dismiss; and navigation to car, address and voucher screens. getCheckedDate
 * and getBespeakIndexView are the only methods that return values.
 */
package com.prironia.ewash.view.bespeak.viewinterface;

import com.prironia.ewash.model.BespeakIndexModel;
import com.prironia.ewash.view.bespeak.BespeakIndexView;
import com.prironia.ewash.view.bespeak.model.OrderMessageModel;

import java.util.List;

import org.json.JSONObject;

public interface BespeakIndexRefresh {
	public void setTime(String timePrice,String accurateDate);
	public void setVouch(String vouchInfo,String vouchScore,boolean isChecked);
	public void setCarInfo(String carInfo,String licensePlate,String licenseCode);
	public void setAddressInfo(String address);
	public String getCheckedDate();
	public void  setDatePickerView(JSONObject result);
	public void isWorkDay(boolean isWorkDay);
	public void setProductServerData(List<BespeakIndexModel.BespeakProduct> productServers);
	public void commitOrderSuccess(OrderMessageModel orderMessageModel);
	public void commitOrderFail(String msg);
	public void showProgressDialog();
	public void dismissProgressDialog();
	public void commitPayScore(String payScore);
	public void showTimeDialog();
	public BespeakIndexView getBespeakIndexView();
	public void showOrderDialog();
	public void dismissOrderDialog();
	/**
	 * Each of these three navigation methods receives a BespeakIndexNotify, whose setters offer a
	 * way to deliver the chosen car, address or voucher back.
	 */
	public void turnToCarView(BespeakIndexNotify indexNotify);
	public void turnToAddressView(BespeakIndexNotify indexNotify);
	public void turnToVouchView(BespeakIndexNotify indexNotify);
	public void isShowServer();
	public void touchProductServer(boolean isTouch);
	public void unTouchProductServer();
	
}
