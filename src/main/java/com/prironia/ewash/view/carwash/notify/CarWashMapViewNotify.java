/*
 * Events sent to CarWashMapPresenterImpl, which implements this interface and hands itself to each
 * executor it creates. It relays eleven of these methods unchanged to CarWashMapIndexNotify, while
 * searchRequest and getNearResult first build request parameter maps.
 */
package com.prironia.ewash.view.carwash.notify;

import com.prironia.ewash.model.CarWashListModel;
import com.prironia.ewash.model.HistoryRecordModel;
import com.prironia.ewash.view.searchview.EWashSearchView2;

public interface CarWashMapViewNotify {
    public void initViewSearchView();
    public void showViewSearchView(EWashSearchView2 searchview);
    public void notifyWashListModel(CarWashListModel carWashListModel);
    public void NotifyInforWindowClick(CarWashListModel.CarWashDatas carWashDatas);
    public void notifyAddress(String formatAddress);
    public void searchRequest(String string, int page, int num);
    public void notifySearchListModel(CarWashListModel carWashListModel);
    public void notifySearchResultItemClick(CarWashListModel.CarWashDatas carWashDatas);
    public void notifyHistoryItemClick(HistoryRecordModel historyRecordModel);
    public void notifyNavInfo(double latitude,double longitude);
    /**
     * i is the page number that goes into the near-location query.
     */
    public void getNearResult(int i, double lng, double lat);
    public void localInfo(String desc, String cityCode, double latitude, double longitude);
    public void showAnimation(double latitude, double longitude);

}
