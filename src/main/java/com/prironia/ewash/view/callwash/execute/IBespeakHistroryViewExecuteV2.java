/*
 * Extends the search view callback contract with setup and show methods for the booking address
 * search, and redeclares the callback's methods with @Override.
 */
package com.prironia.ewash.view.callwash.execute;

import android.view.View;
import android.widget.AdapterView;

import com.prironia.ewash.view.callwash.model.BespeakHistoryModelV2;
import com.prironia.ewash.view.searchview.EWashSearchView2;
import com.prironia.ewash.view.searchview.inter.SearchViewCallBack;

public interface IBespeakHistroryViewExecuteV2 extends SearchViewCallBack {

    /**
     * 初始化搜索框
     *
     */
    public void initSearchView(EWashSearchView2 searchview,BespeakHistoryModelV2 bespHistoryModelV2);


    /**
     * Shows the search panel; the implementation does nothing if initSearchView did not build a
     * view.
     */
    public void ShowSearchView();

   @Override
    void NetRequest(String keywords, int PageNum, int PageSize);

    @Override
    void Save(String address);
    @Override
    void Finish();
    @Override
    void ShowView();

    @Override
    void GetHistoryData();

    /**
     * Positions count a header row at 0, so the first history record is at position 1.
     */
    @Override
    void HistoryItemClick(AdapterView<?> parent, View view, int position, long id);

    @Override
    void EditClear();


    @Override
    void textAfterChangedRequest(String content);

}
