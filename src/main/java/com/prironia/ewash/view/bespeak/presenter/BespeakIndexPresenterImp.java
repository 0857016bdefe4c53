/*
 * Sits between the booking screen and the interactor. It is both the presenter the screen calls
 * and the BespeakIndexNotify the interactor reports to. Requests go out through the screen's view;
 * replies come back through onNetResponse, which routes each one by request type to the
 * interactor. The interactor's results come back through the notify methods here and are passed on
 * to the screen. The default-data reply triggers the coupon request, and an order reply fills a
 * summary from the interactor's CaculateModel.
 */
package com.prironia.ewash.view.bespeak.presenter;

import com.google.gson.Gson;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.model.AddressInfoModel;
import com.prironia.ewash.model.BespeakIndexModel;
import com.prironia.ewash.model.CarInfoModel;
import com.prironia.ewash.view.bespeak.BespeakSubsmModel;
import com.prironia.ewash.view.bespeak.model.BespeakIndexInteractor;
import com.prironia.ewash.view.bespeak.model.BespeakIndexInteractorImp;
import com.prironia.ewash.view.bespeak.model.CaculateModel;
import com.prironia.ewash.view.bespeak.model.OrderMessageModel;
import com.prironia.ewash.view.bespeak.viewinterface.BespeakIndexNotify;
import com.prironia.ewash.view.bespeak.viewinterface.BespeakIndexRefresh;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BespeakIndexPresenterImp implements BespeakIndexPresenter,BespeakIndexNotify{
	private BespeakIndexRefresh bespeakIndexRefresh;
	private BespeakIndexInteractor bespeakIndexInteractor;
	private Gson gson = new Gson();
	
	public BespeakIndexPresenterImp(BespeakIndexRefresh bespeakIndexRefresh){
		this.bespeakIndexRefresh = bespeakIndexRefresh;
		// Passing this makes the interactor's callbacks land in the notify methods below. init
		// fills the user and fixed order fields at once.
		bespeakIndexInteractor = new BespeakIndexInteractorImp(this);
		bespeakIndexInteractor.init();
	}
/**
 * 事件点击处理
 */
	public void onClick(int viewId) {
		switch (viewId) {
		case R.id.bespeak_index_car://车辆列表
			bespeakIndexRefresh.turnToCarView(this);
			break;
		case R.id.bespeak_index_address://常用地址
			bespeakIndexRefresh.turnToAddressView(this);
			break;
		case R.id.bespeak_index_time://预约时间
			bespeakIndexRefresh.showTimeDialog();
			break;
		case R.id.bespeak_index_cardLayout://优惠券
			bespeakIndexRefresh.turnToVouchView(this);
			break;
		// The chosen date is copied into the order just before commitOrder, so the request carries
		// the latest pick.
		case R.id.confirm_dialog_success://确定提交订单
			bespeakIndexRefresh.dismissOrderDialog();
			bespeakIndexInteractor.setCheckDate(bespeakIndexRefresh.getCheckedDate());
			bespeakIndexInteractor.commitOrder();
			break;
		case R.id.confirm_dialog_cancel://取消提交订单
			bespeakIndexRefresh.dismissOrderDialog();
			break;
		default:
			break;
		}
	}
	public void caculate() {
	}
	/**
	* 选择优惠加油回调
	* @param list
	*/
	public void setCheckedProducts(
			List<BespeakIndexModel.BespeakProduct> list) {
		// Add-on choices go straight to handleProducts, which also recomputes the payable amount.
		bespeakIndexInteractor.handleProducts(list);
	}
	/**
	 * 车辆回调(暂时不处理)
	 */
	public void setCarInfo(CarInfoModel carInfo) {
	}
	/**
	 * 地址回调
	 */
	public void setAddressInfo(AddressInfoModel addressInfo) {
		// The address is kept for the order summary built in setOrderId.
		messageModel.setAddress(addressInfo.getAddress1());//设置地址
		
		bespeakIndexRefresh.setAddressInfo(addressInfo.getAddress1());
	}
	/*
	 * 优惠券回调
	 */
	public void setCardInfo(Map<String, String> cardInfo, boolean isInit) {
		// The interactor always passes true, so an empty result hides the coupon line; false
		// instead shows a "no coupon or card used" text. A non-empty map is applied as the current
		// discount.
		if(cardInfo.isEmpty()){
			if(isInit){
				setVouch("", null, false);
			}else{
				setVouch("未使用优惠券或洗车卡", null, true);
			}
		}else{
			bespeakIndexInteractor.handleVouch(cardInfo);
		}
	}
	/**
	 * 是否选中加油回调
	 */
	public void onIsinCheckedChange() {
	}
/**
 * 请求常用数据
 */
	public void getOftenDataRequest() {
		// The same map serves both requests, and fid and id both carry the logged-in user id.
		Map<String, Object> map = new HashMap<String,Object>();
		map.put("fid", EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.ID));
		map.put("id", EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.ID));
		map.put("phone", EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO));
		map.put("city", "北京");
		bespeakIndexRefresh.getBespeakIndexView().doPostRequestDESMapInfo("http://service.example/v2/urv.php?ac=visit&do=togo&mytype=1",
				map, EWashActivity.RequestType.bespeak_go);
		//请求可选时间段
		bespeakIndexRefresh.getBespeakIndexView().doPostRequestDESMapInfo("http://service.example/v2/urv.php?ac=visit&do=getsmdate&mytype=1",
				map, EWashActivity.RequestType.bespeak_smdate);

	}
	/**
	 * 获取优惠券请求
	 */
	public void getVouchRequest() {
		Map<String, Object> map = new HashMap<String,Object>();
		map.put("fid", EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.ID));
		map.put("phone", EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO));
		map.put("city", "北京");
		bespeakIndexRefresh.getBespeakIndexView().doPostRequestDESMapInfo("http://service.example/v2/urv.php?ac=visit&do=vouch&mytype=1",
				map, EWashActivity.RequestType.bespeak_vouch);
	}
	/**
	 * 接受服务器响应
	 */
	public void onNetResponse(JSONObject json, Enum<?> requestType) {
		// Separate ifs compare the request type by identity. A bespeak_go reply is processed first
		// and then starts the coupon request, so coupons are applied after the default product
		// price is set.
		if(requestType == EWashActivity.RequestType.bespeak_go){
			bespeakIndexInteractor.oftenMessageData(json);
			getVouchRequest();//继续请求
		}
		if(requestType == EWashActivity.RequestType.bespeak_vouch){
			bespeakIndexInteractor.vouchMessageData(json);
		}
		if(requestType == EWashActivity.RequestType.bespeak_smdate){
			bespeakIndexRefresh.setDatePickerView(json);
		}
		if(requestType == EWashActivity.RequestType.bespeak_order)
			bespeakIndexInteractor.orderMessageData(json);
	}
	/***
	 * 设置具体时间
	 */
	public void setDotime(String time,String format) {
		// format is the display text in which the today marker has been replaced by the date.
		bespeakIndexRefresh.setTime(time,format);
	}
	public void setVouch(String content, String price, boolean show) {
		bespeakIndexRefresh.setVouch(content, price, show);
	}
	public void setProducts(List<BespeakIndexModel.BespeakProduct> products) {
		// A null list disables the product area; a list fills the area and enables it.
		if(products==null)
			bespeakIndexRefresh.unTouchProductServer();
		else{
			bespeakIndexRefresh.setProductServerData(products);
			bespeakIndexRefresh.touchProductServer(true);
		}
	}
	public BespeakIndexNotify getBespeakIndexNotify() {
		return this;
	}
	/**
	 * 设置应付款
	 */
	public void setPayScore(String payScore) {
		bespeakIndexRefresh.commitPayScore(payScore);
	}
	/**
	 * Field initialisers run before the constructor body, so the methods above can use this field
	 * despite where it is declared.
	 */
	private OrderMessageModel messageModel = new OrderMessageModel();
	/**
	 * 订单请求提交
	 */
	public void setOrderRequest(BespeakSubsmModel orderModel) {
		// Gson turns the order model into JSON and back into a map keyed by field name. Gson
		// leaves out null fields by default, so unset fields are not posted.
		String json = gson.toJson(orderModel);
		Map<String,Object> map = gson.fromJson(json, Map.class);
		bespeakIndexRefresh.getBespeakIndexView().doPostRequestDESMapInfo("http://service.example/v2/urv.php?ac=orders&do=subsm&mytype=1",
				map, EWashActivity.RequestType.bespeak_order);
		//start progress
		bespeakIndexRefresh.showProgressDialog();
	}
	/**
	 * 订单请求处理结果
	 */
	public void setOrderId(String orderid) {
		//stop progress
		bespeakIndexRefresh.dismissProgressDialog();

		// A null id means the submission failed or its reply could not be read. Numbers become
		// text by concatenation, so 25 is sent as 25.0, and the payable price comes from the last
		// caculate run.
		if(orderid != null){
			CaculateModel model = bespeakIndexInteractor.getCaculateModel();
			messageModel.setOrderid(orderid);
			messageModel.setTime(bespeakIndexRefresh.getCheckedDate());
			messageModel.setPayPrice(model.getCountPrice()+"");
			messageModel.setPrice(model.getPrice()+"");
			messageModel.setVouchPrice(model.getTicketPrice()+"");
			messageModel.setProductPrice(model.getInchangePrice()+"");
			bespeakIndexRefresh.commitOrderSuccess(messageModel);
		}
		else{
			bespeakIndexRefresh.commitOrderFail("订单提交失败");
		}
	}



}
