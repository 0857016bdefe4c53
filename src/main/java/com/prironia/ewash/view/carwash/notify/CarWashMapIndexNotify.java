/*
 * Upward callbacks that CarWashMapPresenterImpl invokes toward the map screen. Each of the
 * thirteen methods is reached from one CarWashMapViewNotify event of that presenter.
 */
package com.prironia.ewash.view.carwash.notify;

import com.prironia.ewash.model.CarWashListModel;
import com.prironia.ewash.model.HistoryRecordModel;
import com.prironia.ewash.view.searchview.EWashSearchView2;

import java.util.Map;

public interface CarWashMapIndexNotify {
    public void getFragment();
    public void showIndexSearchView(EWashSearchView2 searchview);
    public void getCarWashList(CarWashListModel carWashListModel);
    public void InfoWindowClick(CarWashListModel.CarWashDatas carWashDatas);
    public void navClick(double latitude,double longitude);
    public void localInfo(String desc, String cityCode, double latitude, double longitude);
    public void getAddress(String formatAddress);
    /**
     * Receives a map holding "name" and "retActivityTypeList".
     */
    public void getSearchRequest(Map<String, Object> map);
    public void getSearchData(CarWashListModel carWashListModel);
    public void searchItemClick(CarWashListModel.CarWashDatas carWashDatas);
    public void historyHistoryItemClick(HistoryRecordModel historyRecordModel);
    /**
     * Receives the near-location query map, with lng, lat, page, num, city and sort.
     */
    public void getNearLocatin(Map<String, Object> map);
    public void showAnimation(double latitude, double longitude);

}
