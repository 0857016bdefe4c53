/*
 * Contract for the map's search view: setting it up, binding it to a fragment and feeding search
 * results back, along with the SearchViewCallBack events it inherits.
 */
package com.prironia.ewash.view.carwash.execute;

import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.model.CarWashListModel;
import com.prironia.ewash.view.searchview.inter.SearchViewCallBack;

/**
 * 
 * @Description 处理所有SearchView相关内容,获取历史数据和网络请求
 */
public interface CarWashMapHistoryExecute extends SearchViewCallBack {

	public void initSearchView();

	public void setSearchCallBack(BasicControlFragment mBasicControlFragment);

	public void notifySearchResult(CarWashListModel mCarWashListModel);

}
