/*
 * Callbacks for the booking index screen's logic, covering car, history, wash time, products,
 * price, activity, vouchers, payment, address, service-range and dialog events. Several come in
 * pairs: a notifyRequest method carries the inputs for a lookup, and a matching notify method
 * carries its result. For example, notifyRequestWashedTime takes the city and coordinates, and
 * notifyWashedTime takes the resulting time string.
 */
package com.prironia.ewash.view.callwash.notify;

import com.prironia.ewash.view.callwash.model.BespeakCarModelV2;
import com.prironia.ewash.view.callwash.model.BespeakHistoryModelV2;
import com.prironia.ewash.view.callwash.model.BespeakProductsModelV2;
import com.prironia.ewash.view.callwash.model.OrderidModel;

import java.util.List;
import java.util.Map;

public interface IBespeakIndexExecuteNofityV2 {
	/**
	 * 处理默认车辆
	 * **/
	public void notifyDefaultCar(String defaultCar);
	
	/**
	 * 处理请求历史预约情况
	 * **/
	public void notifyRequestOrderState();
	
	/**
	 * Result side of notifyRequestOrderState, carrying a past booking record.
	 */
	public void notifyHistoryRecord(BespeakHistoryModelV2 order);
	
	/**
	 * 预约洗车时间处理
	 * **/
	public void notifyRequestWashedTime(String city,double lat,double lng);
	
	public void notifyWashedTime(String time);

	/**
	 * 处理提供的服务
	 * **/
	public void notifyProducts(List<BespeakProductsModelV2.Products> products);
	
	/**
	 * 获取订单价格
	 * **/
	public void notifyRequestPrice(Map<String, Object> priceRequestModel);
	
	
	/**
	 * 获取订单号码
	 * **/
	public void notifyPayment(OrderidModel orderId);
	
	/**
	 * 支付成功
	 * **/
	public void notifyPaySuccess();
	
	/**
	 * 支付失败
	 * **/
	public void notifyPayFail();
	
	/**
	 * 处理订单张贴活动
	 * **/
	public void notifyRequestActive(String city,String address,double lat,double lng);
	
	/**
	 * Result side of notifyRequestActive, giving the activity id and its display name.
	 */
	public void notifyActive(String activeId,String activeName);
	
	/**
	 * 优惠券请求
	 **/
	public void notifyReqeustVouch();
	
	/**
	 * Result side of notifyReqeustVouch, given as one JSON string that covers both vouchers and
	 * points.
	 */
	public void notifyVouch(String jsonVouchAndScore);
	
	/**
	 * The payable amount arrives as a string, not a number.
	 */
	public void notifyPayMoney(String money);
	/**
	 * 显示对话框
	 * **/
	public void notifyShowDialog();
	/**
	 * 关闭对话框
	 * **/
	public void notifyDismissDialog();
	
	/**
	 * 地址获取失败
	 * **/
	public void notifyAddressError();
	
	/**
	 * 地址获取成功
	 * **/
	public void notifyAddress(String city,String formattedAddress,String address,double lat,double lng);
	
	/**
	 * 有打电话的需求
	 * **/
	public void notifyHelpUrl(String phoneNumber);
	/**
	 * 超出服务范围处理
	 * **/
	public void notifyOutside(boolean isOutside,String outsideMessage);

	/**
	 * 超出服务时间处理
	 * **/
	public void notifyOutsideTime(boolean isOutsideTime,String outsideMessage);
	
	/**
	 * 通知移动地图**/
	public void ontifyOnMapMove();
	
	/**
	 * 确认是否能够提交
	 * **/
	public void notifyCanService(boolean canService);
	
	/**预约车辆**/
	public void setSelectedCar(BespeakCarModelV2 car);
	/**搜索地址后移动地图**/
	public void notifySearchMoveMap(String city,String address);
	
}
