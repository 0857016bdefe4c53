/*
 * Contract the booking screen uses to drive its presenter. It covers fetching cars, history,
 * products, help and order status, and wiring the map and search view. It also records the user's
 * chosen car, products and vouchers, then submits and pays for the order. Every network reply
 * comes back through onResponse. onStartLocal and onStopLocal bracket location updates, while
 * onDestroy and release each free their own part of the state.
 */
package com.prironia.ewash.view.callwash.presenter;

import android.app.Activity;
import android.view.View;

import com.amap.api.maps.AMap;
import com.prironia.ewash.view.callwash.model.BespeakCarModelV2;
import com.prironia.ewash.view.callwash.model.BespeakHistoryModelV2;
import com.prironia.ewash.view.callwash.model.BespeakProductsModelV2;
import com.prironia.ewash.view.searchview.EWashSearchView2;
import com.prironia.ewash.view.vouch.model.Vouch;

import java.util.List;

import org.json.JSONObject;

public interface IBespeakIndexPresenterV2 {

    public void getDefaultCar();

    public void getCars();

    /**
     * 设置选中的车
     *
     * @param selectedCar
     */
    public void setSelectedCar(BespeakCarModelV2 selectedCar);


    public void getPayMoney();

    /**
     * requestType must be the value given when the request was sent, since the implementation
     * chooses its parser by it.
     */
    public void onResponse(JSONObject jsonObject, Enum<?> requestType);

    public void settingsMapView(Activity activity, AMap amap);

    public void getHistoryRecord();

    public void initSearchView(EWashSearchView2 searchview, BespeakHistoryModelV2 bespHistoryModelV2);

    public void ShowSearchView();

    public void setMapPoint(int point);

    public void getProducts(String city, String dist, double lat, double lng);

    public void onStartLocal();

    public void onStopLocal();

    public void onDestroy();

    public void searchMapMoveToPoint(String address, String citycode);

    public void setSelectedProducts(List<BespeakProductsModelV2.Products> productsId);

    /**
     * payType and useScore go unchanged to the business executor along with the chosen vouchers.
     */
    public void setSelectedVouch(List<Vouch> vouch, int payType, boolean useScore);

    public void commitOrder();

    public void release();

    public void setOnPayClick(View view);

    public void getOrderState();

    public void getHelpUrl();


}
