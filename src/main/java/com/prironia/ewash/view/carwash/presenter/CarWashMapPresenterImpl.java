/*
 * Relays in both directions between the map screen and four helper executors. CarWashMapPresenter
 * calls such as map setup, location, search-view setup, address lookup, navigation and release go
 * down to the history, set, business or nav executor, and each executor is constructed with this
 * object. The CarWashMapViewNotify methods pass events up to the CarWashMapIndexNotify given at
 * construction. Network responses are filtered in onNetResponse before the business executor
 * parses them, and near-location and search requests are turned into parameter maps before they go
 * up.
 */
package com.prironia.ewash.view.carwash.presenter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.amap.api.maps.MapView;
import com.ixrivia.developer.sdk.view.weight.dialog.LoadingDialog;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.model.CarWashListModel;
import com.prironia.ewash.model.HistoryRecordModel;
import com.prironia.ewash.view.carwash.execute.CarWashMapBusinessExecute;
import com.prironia.ewash.view.carwash.execute.CarWashMapBusinessExecuteImpl;
import com.prironia.ewash.view.carwash.execute.CarWashMapHistoryExecute;
import com.prironia.ewash.view.carwash.execute.CarWashMapHistoryExecuteImpl;
import com.prironia.ewash.view.carwash.execute.CarWashMapNavExecute;
import com.prironia.ewash.view.carwash.execute.CarWashMapNavExecuteImpl;
import com.prironia.ewash.view.carwash.execute.CarWashMapSetExecute;
import com.prironia.ewash.view.carwash.execute.CarWashMapSetExecuteImpl;
import com.prironia.ewash.view.carwash.notify.CarWashMapIndexNotify;
import com.prironia.ewash.view.carwash.notify.CarWashMapViewNotify;
import com.prironia.ewash.view.searchview.EWashSearchView2;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CarWashMapPresenterImpl implements CarWashMapPresenter,CarWashMapViewNotify {
    private CarWashMapHistoryExecute mapHistroyExecute;
    private CarWashMapSetExecute mapsetExecute;
    /**
     * Used only from onNetResponse, for successful list and search responses.
     */
    private CarWashMapBusinessExecute businessExecute;
    /**
     * Receives every upward event and is dereferenced without a null check, so the constructor
     * argument must not be null.
     */
    private CarWashMapIndexNotify indexNotify;
    private CarWashMapNavExecute navExecute;
    public CarWashMapPresenterImpl(CarWashMapIndexNotify indexNotify) {
        this.mapHistroyExecute = new CarWashMapHistoryExecuteImpl(this);
        this.mapsetExecute = new CarWashMapSetExecuteImpl(this);
        this.businessExecute = new CarWashMapBusinessExecuteImpl(this);
        this.navExecute = new CarWashMapNavExecuteImpl(this);
        this.indexNotify = indexNotify;
    }

    @Override
    public void initSearchView(){
        mapHistroyExecute.initSearchView();
    }
    @Override
    public void initViewSearchView() {
        indexNotify.getFragment();
    }

    @Override
    public void setSearchCallBack(BasicControlFragment fragment) {
        mapHistroyExecute.setSearchCallBack(fragment);
    }

    @Override
    public void showViewSearchView(EWashSearchView2 searchview) {
        indexNotify.showIndexSearchView(searchview);
    }
    /**
     * Builds the near-location query as a new HashMap. lng and lat stay boxed Doubles, and page i
     * becomes text (i = 2 gives "2"). Page size and sort are fixed at "10" and "1". City is a
     * fixed value encoded by the one-argument URLEncoder.encode, which uses the platform default
     * charset.
     */
    @Override
    public void getNearResult(int i, double lng, double lat) {
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("lng"   ,   lng);
        map.put("lat"   ,   lat);
        map.put("page"  ,   i + "");
        map.put("num"   ,   "10");
        map.put("city"  ,   URLEncoder.encode("北京"));
        map.put("sort"  ,   "1");
        indexNotify.getNearLocatin(map);
    }

    @Override
    public void seetingMapView(BasicControlFragment fragment, MapView mMapView) {
        mapsetExecute.initMapView(fragment,mMapView);
    }

    @Override
    public void startLocal() {
        mapsetExecute.onLocal();
    }

    @Override
    public void localInfo(String desc, String cityCode, double latitude, double longitude) {
        indexNotify.localInfo(desc, cityCode, latitude, longitude);
    }

    /**
     * This overload also passes the location description and city code, while the list-only
     * overload below passes the data alone.
     */
    @Override
    public void setDataToMap(String desc, String cityCode, List<CarWashListModel.CarWashDatas> listDatas) {
        mapsetExecute.setDataToMap(desc,cityCode,listDatas);
    }

    @Override
    public void showAnimation(double latitude, double longitude) {
        indexNotify.showAnimation(latitude,longitude);
    }

    /**
     * Parses only responses whose integer "code" is 0; a null object or any other code is dropped
     * silently. A missing or non-numeric "code" makes getInt throw JSONException, which is caught
     * and printed, so the caller never sees it. Request types are matched by enum identity, and a
     * code-0 response of any type other than carwash_list or carwash_search is ignored.
     */
    @Override
    public void onNetResponse(JSONObject jsonObject, Enum<?> code) {
        try {
            if (jsonObject != null && jsonObject.getInt("code") == 0) {
                if (code == EWashActivity.RequestType.carwash_list) {
                    businessExecute.JsonToCarWashListModel(jsonObject);
                } else if (code == EWashActivity.RequestType.carwash_search) {
                    businessExecute.JsonToCarWashSearchListModel(jsonObject);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void notifyWashListModel(CarWashListModel carWashListModel) {
        indexNotify.getCarWashList(carWashListModel);
    }

    @Override
    public void setDataToMap(List<CarWashListModel.CarWashDatas> data) {
        mapsetExecute.setDataToMap(data);
    }

    @Override
    public void NotifyInforWindowClick(CarWashListModel.CarWashDatas carWashDatas) {
        indexNotify.InfoWindowClick(carWashDatas);
    }

    @Override
    public void notifyNavInfo(double latitude,double longitude) {
        indexNotify.navClick(latitude,longitude);
    }

    @Override
    public void getAddressInfo(double latitude, double longitude) {
        mapsetExecute.getAddressInfo(latitude,longitude);
    }

    @Override
    public void notifyAddress(String formatAddress) {
        indexNotify.getAddress(formatAddress);
    }

    /**
     * Only the keywords, under "name", and a fixed retActivityTypeList of "1" go into the map; the
     * keywords are put in as given.
     */
    @Override
    public void searchRequest(String keywords, int pageNum, int pageSize) {
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("name",keywords);
        map.put("retActivityTypeList","1");
        indexNotify.getSearchRequest(map);
    }

    @Override
    public void notifySearchListModel(CarWashListModel carWashListModel) {
        indexNotify.getSearchData(carWashListModel);
    }

    /**
     * Goes down to the history executor, whereas notifySearchListModel sends a model up to
     * indexNotify.
     */
    @Override
    public void notifySearch(CarWashListModel carWashListModel) {
        mapHistroyExecute.notifySearchResult(carWashListModel);
    }

    @Override
    public void notifySearchResultItemClick(CarWashListModel.CarWashDatas carWashDatas) {
        indexNotify.searchItemClick(carWashDatas);
    }

    @Override
    public void moveMap(CarWashListModel.CarWashDatas carWashDatas) {
        mapsetExecute.moveMap(carWashDatas);
    }

    @Override
    public void notifyHistoryItemClick(HistoryRecordModel historyRecordModel) {
        indexNotify.historyHistoryItemClick(historyRecordModel);
    }

    @Override
    public void toNav(double latitude, double longitude, double latitude1, double longitude1, String title,
                      BasicControlFragment fragment, LoadingDialog loadingDialog, int flagFrom) {
        navExecute.nav(latitude,longitude,latitude1,longitude1,title,fragment,loadingDialog,flagFrom);
    }

    /**
     * The fragment must be attached, since its activity supplies the input method service. The
     * view must be in a window, since its token selects the keyboard to close. Flag 0 hides the
     * keyboard even when the user opened it explicitly.
     */
    @Override
    public void hideSoftInput(BasicControlFragment fragment, View view) {
        //得到InputMethodManager的实例
        FragmentActivity activity = fragment.getActivity();
        InputMethodManager imm = (InputMethodManager)
                activity.getSystemService(FragmentActivity.INPUT_METHOD_SERVICE);
        //关闭软键盘
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Releases only the set executor; the other executors stay referenced.
     */
    @Override
    public void release() {
        mapsetExecute.release();
    }

}
