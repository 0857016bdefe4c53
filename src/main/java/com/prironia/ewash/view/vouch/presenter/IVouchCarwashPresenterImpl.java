/*
 * Requests the vouchs usable for one carwash order and feeds the reply to the shared parser. The
 * view sends the request and later calls onResponse. The parser then calls notifyAllVouchData,
 * which passes the list straight to the view.
 */
package com.prironia.ewash.view.vouch.presenter;

import com.google.gson.Gson;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.model.RequestActivitiyDto;
import com.prironia.ewash.view.vouch.execute.IVouchExecute;
import com.prironia.ewash.view.vouch.execute.VouchExecuteImp;
import com.prironia.ewash.view.vouch.model.Vouch;
import com.prironia.ewash.view.vouch.model.VouchBespeakModelV2;
import com.prironia.ewash.view.vouch.notify.IVouchExecuteNotify;
import com.prironia.ewash.view.vouch.notify.IVouchViewNotify;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class IVouchCarwashPresenterImpl implements IVouchCarwashPresenter,IVouchExecuteNotify{

	private IVouchViewNotify viewNotify;
	private IVouchExecute execute;
	
	public IVouchCarwashPresenterImpl(IVouchViewNotify viewNotify) {
		super();
		this.viewNotify = viewNotify;
		execute=new VouchExecuteImp(this);
	}

	@Override
	public void getVouchData( String orderInfo,String userid,  List<RequestActivitiyDto> activitys) {
		List<Map<String,String>> products = new ArrayList<Map<String,String>>();
		Map<String,String> proMap = new HashMap<String, String>();
		
		// The product id is the three characters at indexes 3 to 5 of orderInfo, so orderInfo must
		// be at least 6 long; "ABC123XY" gives "123".
		String productsid=orderInfo.substring(3,6);
		proMap.put("productId",productsid);
		
		products.add(proMap);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("city", URLEncoder.encode(EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.CITY)));
		  
		// products is sent as a JSON string such as [{"productId":"123"}], and activities as the
		// Gson form of the given list.
		map.put("products", new Gson().toJson(products));
		map.put("activities",new Gson().toJson(activitys));
		map.put("type",3); //卡券类型
		viewNotify.doVouchRequest("users/"+userid +"/coupons",map, false, EWashActivity.RequestType.CARWASH_DETAIL_VOUCH);
	}

	@Override
	public void onResponse(JSONObject jsonObject, Enum<?> type) {
		// Only the carwash vouch type is parsed; any other type is dropped here.
		if (type == EWashActivity.RequestType.CARWASH_DETAIL_VOUCH) {
			execute.json2VouchCarwashData(jsonObject);
		}
	}
	@Override
	public void notifyAllVouchData(List<Vouch> vouchData) {
		viewNotify.setAllVouchData(vouchData);
	}

	/**
	 * json2VouchCarwashData only calls notifyAllVouchData, so these three callbacks receive
	 * nothing on this path.
	 */
	@Override
	public void notifyVouchData(List<VouchBespeakModelV2.Cards> vouchData) {
			
	}

	@Override
	public void notifyNoData() {
		
	}

	@Override
	public void notifyScoreData(String scoreData) {
		
	}
}
