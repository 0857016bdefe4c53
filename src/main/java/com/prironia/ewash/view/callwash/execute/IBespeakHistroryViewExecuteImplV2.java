/*
 * Backs the booking screen's address search panel. It builds the search view over an adapter whose
 * data is the suggestion-name list, and fills the panel's history with the booked addresses. As
 * the user types, it fetches AMap input tips into that list, and it turns a tapped history row or
 * suggestion into a request to move the map. initSearchView must be called with a null view and a
 * history model first. Every method except ShowSearchView then uses searchView and
 * bespHistoryModelV2 without a null check. The tips callback clears and refills the shared list
 * and then refreshes the adapter.
 */
package com.prironia.ewash.view.callwash.execute;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.model.HistoryRecordModel;
import com.prironia.ewash.view.callwash.adapter.LbsSearchResultAdapter;
import com.prironia.ewash.view.callwash.model.BespeakHistoryModelV2;
import com.prironia.ewash.view.callwash.notify.IBespeakIndexExecuteNofityV2;
import com.prironia.ewash.view.callwash.notify.IBespeakIndexViewNotifyV2;
import com.prironia.ewash.view.searchview.EWashSearchView2;

import java.util.ArrayList;
import java.util.List;

public class IBespeakHistroryViewExecuteImplV2 implements IBespeakHistroryViewExecuteV2 {


    /**
     * The same list object is the adapter's data, so it is changed in place (cleared and refilled)
     * rather than replaced.
     */
    private List<String> listresult = new ArrayList<String>();

    private LbsSearchResultAdapter adapter;


    private IBespeakIndexExecuteNofityV2 executeNofityV2;
    /**
     * Cast to BasicControlFragment and to Fragment to reach the host activity, so the object
     * passed in must be both.
     */
    private IBespeakIndexViewNotifyV2 baseFragment;
    private EWashSearchView2 searchView;

    private BespeakHistoryModelV2 bespHistoryModelV2;


    /**
     * Created on the first non-empty query and reused for later ones.
     */
    private Inputtips inputTips;


    public IBespeakHistroryViewExecuteImplV2(IBespeakIndexExecuteNofityV2 executeNofityV2, IBespeakIndexViewNotifyV2 baseFragment) {
        this.executeNofityV2 = executeNofityV2;

        this.baseFragment = baseFragment;
    }



    @Override
    public void initSearchView(EWashSearchView2 searchview,BespeakHistoryModelV2 bespHistoryModelV2) {

        this.bespHistoryModelV2 = bespHistoryModelV2;
        BasicControlFragment fragment = (BasicControlFragment) baseFragment;
        // A view and adapter are built only when null is passed; a non-null argument leaves both
        // fields unassigned.
        if(searchview==null){
            adapter = new LbsSearchResultAdapter(listresult,fragment.getActivity());
            // This object serves as both the list's callback and the search callback.
            EWashSearchView2 searchview1 = new EWashSearchView2(fragment,adapter, false, this);
            searchview1.setSearchViewCallBack(this);

            this.searchView = searchview1;

        }
    }



    /**
     * Paging, saving, finishing and showing are left empty here.
     */
    @Override
    public void NetRequest(String keywords, int PageNum, int PageSize) {

    }

    @Override
    public void Save(String text) {

    }

    @Override
    public void Finish() {

    }



    @Override
    public void ShowView() {

    }

    @Override
    public void EditClear() {

        searchView.hideSearchDataListView();
    }



    @Override
    public void GetHistoryData() {

        List<BespeakHistoryModelV2.BespeakHistoryModelV2Data> list =  this.bespHistoryModelV2.getData();
        // Copies only while the panel's history is empty, so repeated calls do not add the same
        // records twice.
        if(searchView.getHistoryData().size()==0){
            for (BespeakHistoryModelV2.BespeakHistoryModelV2Data bespeakHistoryModelV2Data :list) {

                HistoryRecordModel model = new HistoryRecordModel();
                model.setAddress(bespeakHistoryModelV2Data.getAddress());
                model.setLastWashTime(bespeakHistoryModelV2Data.getLastWashTime());
                model.setLat(bespeakHistoryModelV2Data.getLat());
                // Each booked record's latitude, longitude, address, title and last wash time are
                // copied onto a HistoryRecordModel.
                model.setLnt(bespeakHistoryModelV2Data.getLng());
                model.setTitle(bespeakHistoryModelV2Data.getTitle());
                searchView.getHistoryData().add(model);
            }

        }
    }


    @Override
    public void HistoryItemClick(AdapterView<?> parent,
                                 View view,
                                 int position,
                                 long id) {

        List<BespeakHistoryModelV2.BespeakHistoryModelV2Data> list = bespHistoryModelV2.getData();
        // Row 0 is the header and row size+1 is the footer, so data rows are 1..size and map to
        // index position-1; with 3 records, row 2 picks record 1 and row 4 is ignored.
        if (list.size()<1 || position==0 || position==list.size()+1) {
            // 头部、尾部或无数据时不移动地图
        }else{
                            String address =  ((BespeakHistoryModelV2.BespeakHistoryModelV2Data)bespHistoryModelV2.getData().get(position-1)).getAddress();
            executeNofityV2.notifySearchMoveMap(address,null);
        }

        // The panel is dismissed for every tap, including header and footer taps.
        searchView.dismiss();
    }

    // 搜索请求返回的数据
    @Override
    public void textAfterChangedRequest(String content) {

        // History is hidden first, whether the suggestions are then fetched or hidden.
        searchView.hideHistoryView();//搜索界面影藏历史搜索数据

        try {
            // Null or empty text hides the suggestion list instead of querying.
            if (content!=null && !"".equals(content)) {
                initInputTips();
                // The query is sent with no city argument, and results arrive in the listener
                // created in initInputTips.
                inputTips.requestInputtips(content, null);

            } else {
                searchView.hideSearchDataListView();
            }
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }



    private void initInputTips() {
        // Makes the suggestion list visible before any results arrive.
        if (!searchView.isShowDataListView()) {
            searchView.shawSearchDataListView();
        }
        if (inputTips == null) {
            inputTips = new Inputtips(((Fragment) baseFragment).getActivity(), new Inputtips.InputtipsListener() {
                @Override
                public void onGetInputtips(List<Tip> tipList, int rCode) {
                    // On any other code the previous suggestions stay. Only tip names are kept, so
                    // a selection later sends just the name.
                    if (rCode == 0) {
                        listresult.clear();
                        for (int i = 0; i < tipList.size(); i++) {
                            Tip tip = tipList.get(i);
                            listresult.add(tip.getName());
                        }

                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Unlike the history list, the position indexes listresult directly with no header offset.
        Log.i("SearchTag", ":" + listresult.get(position));

        searchView.dismiss();





        // The suggestion name is sent as the address, with a null city code.
        executeNofityV2.notifySearchMoveMap(listresult.get(position),null);


    }

    @Override
    public void ShowSearchView() {



        if(searchView!=null){
            // Before showing, any stale suggestion list is hidden and the list background is set.
            setBackForSearch();
            searchView.show();
        }
    }


    public void setSearchResultHeight() {

    }

    public void setBackForSearch() {

        searchView.hideSearchDataListView();


        BasicControlFragment fragment = (BasicControlFragment) baseFragment;
        // Loads the drawable from the host activity's resources and applies it as the list
        // background.
        searchView.setDataListViewBackGround(fragment.getActivity().getResources().getDrawable(com.prironia.ewash.R.drawable.weight_backgroud));
    }

}
