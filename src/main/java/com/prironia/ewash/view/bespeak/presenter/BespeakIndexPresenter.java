/*
 * Lists what the booking screen calls on its presenter: click routing, network reply dispatch, the
 * initial data and coupon requests, and price recalculation.
 */
package com.prironia.ewash.view.bespeak.presenter;

import com.prironia.ewash.view.bespeak.viewinterface.BespeakIndexNotify;

import org.json.JSONObject;

public interface BespeakIndexPresenter {
	public BespeakIndexNotify getBespeakIndexNotify();
	public void onClick(int viewId);
	public void onNetResponse(JSONObject json,Enum<?> requestType);
	public void onIsinCheckedChange();
	public void getOftenDataRequest();
	public void getVouchRequest();
	public void caculate();
}
