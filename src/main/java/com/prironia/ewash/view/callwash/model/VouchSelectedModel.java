/*
 * Records the vouchers chosen for payment as a JSON array of payment entries, along with their
 * summed amount and a type. saxSelectedVouch rebuilds the list, and setSelectedScore appends a
 * points entry to it, so that entry must be added after saxSelectedVouch or it is wiped.
 */
package com.prironia.ewash.view.callwash.model;

import com.google.gson.Gson;
import com.prironia.ewash.view.vouch.model.Vouch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VouchSelectedModel {
	private static VouchSelectedModel instance = null;
	private Gson gson = new Gson();
	/**选择的优惠券JsonArray格式**/
	private List<Map<String, String>> vouchs = new ArrayList<Map<String, String>>();
	/**选中的优惠券的金额**/
	private double selectedPrice;
	
	private int type;
	
	public static VouchSelectedModel getInstance(){
		if(instance == null)
			instance = new VouchSelectedModel();
		return instance;
	}
	
	public void saxSelectedVouch(List<Vouch> selectedVouch,int payType){
		selectedPrice = 0;
		// -1 marks that no voucher was chosen. After the loop, type holds the last voucher's type,
		// so with two vouchers only the second one counts.
		type = -1;
		vouchs.clear();
		for(int i = 0;i < selectedVouch.size();i++){
			type = selectedVouch.get(i).getType();
			Vouch vouch = selectedVouch.get(i);
			setSelectedVouch(vouch,payType);
			// Amounts "5" and "10" give 15.0; a non-numeric amount throws NumberFormatException.
			selectedPrice += Double.valueOf(vouch.getAmout());
		}
	}
	/**保存选中的优惠券信息**/
	public void setSelectedVouch(Vouch vouch,int payType){
		Map<String, String> map = new HashMap<String, String>();
		map.put("cardNo", vouch.getId());
		map.put("payAmount", vouch.getAmout());
		map.put("payType", payType+"");
		map.put("serialNum", "");
		vouchs.add(map);
	}
	/**保存选中的积分信息**/
	public void setSelectedScore(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("cardNo", "");
		map.put("payAmount", "");
		// A points entry carries payType "1" with no card or amount, and it adds nothing to
		// selectedPrice.
		map.put("payType", "1");
		map.put("serialNum", "");
		vouchs.add(map);
	}
	/**获取选中了优惠券信息**/
	public String getSelectedVouch(){
		return gson.toJson(vouchs);
	}
	/**
	 * 获取选择类型
	 * **/
	public int getSelectedType(){
		return type;
	}
	/**获取选中了优惠券金额**/
	public double getSelectedVouchPrice(){
		return selectedPrice;
	}
	
	public void onDestroy(){
		instance = null;
	}
	
	
}
