/*
 * Operations that callers invoke on the map presenter: search-view setup, map setup and location,
 * network responses, placing list data on the map, address lookup, search results, moving the map,
 * keyboard hiding, navigation and release. CarWashMapPresenterImpl delegates each of these to one
 * of its executors, except hideSoftInput, which it handles itself.
 */
package com.prironia.ewash.view.carwash.presenter;

import android.view.View;

import com.amap.api.maps.MapView;
import com.ixrivia.developer.sdk.view.weight.dialog.LoadingDialog;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.model.CarWashListModel;

import java.util.List;

import org.json.JSONObject;

public interface CarWashMapPresenter {
    public void initSearchView();
    public void setSearchCallBack(BasicControlFragment fragment);
    public void seetingMapView(BasicControlFragment fragment, MapView mMapView);
    public void startLocal();
    public void onNetResponse(JSONObject jsonObject,Enum<?> code);
    public void setDataToMap(List<CarWashListModel.CarWashDatas> data);
    public void getAddressInfo(double latitude, double longitude);
    public void hideSoftInput(BasicControlFragment fragment,View view);
    public void setDataToMap(String desc, String cityCode, List<CarWashListModel.CarWashDatas> listDatas);
    public void notifySearch(CarWashListModel carWashListModel);
    public void moveMap(CarWashListModel.CarWashDatas carWashDatas);
    public void toNav(double latitude, double longitude, double latitude1, double longitude1, String title,
            BasicControlFragment fragment, LoadingDialog loadingDialog, int flagFrom);
    public void release();

}
