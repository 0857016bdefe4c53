/*
 * Drives the car wash map's search popup. setSearchCallBack builds the EWashSearchView2, its
 * result adapter and a preference helper, and must run before Save, GetHistoryData or result
 * handling, which all use those fields. Searches go to the view notifier through NetRequest, and
 * their replies arrive in notifySearchResult, which refills the list the adapter was built from.
 * History keywords are stored as one comma-joined preference string with the newest first, capped
 * at five entries, and are parsed back into the search view's history list on demand.
 */
package com.prironia.ewash.view.carwash.execute;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.framework.utils.SharePerferenceUtil;
import com.prironia.ewash.model.CarWashListModel;
import com.prironia.ewash.model.HistoryRecordModel;
import com.prironia.ewash.view.carwash.adapter.CarwashSearchResultAdapter;
import com.prironia.ewash.view.carwash.notify.CarWashMapViewNotify;
import com.prironia.ewash.view.searchview.EWashSearchView2;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/***
 * 
 * * @Description 处理所有SearchView相关内容,获取历史数据和网络请求
 */
public class CarWashMapHistoryExecuteImpl implements CarWashMapHistoryExecute {

	/**
	 * Preference key under which the comma-joined history string is stored.
	 */
	private String search_keyword = "search_keyword";
	/**
	 * Limit on saved history keywords; Save drops one entry when the list grows past it.
	 */
	private int save_history_count = 5;

	private EWashSearchView2 searchView;
	private SharePerferenceUtil saveUtil;

	private CarWashMapViewNotify carwashMapViewNotify;
	private List<CarWashListModel.CarWashDatas> listresult = new ArrayList<CarWashListModel.CarWashDatas>();

	private BaseAdapter adapter;
	/**
	 * Name of the preference file opened in setSearchCallBack.
	 */
	private String history_search_perference = "history_search";

	public CarWashMapHistoryExecuteImpl(
			CarWashMapViewNotify carwashMapViewNotify) {
		this.carwashMapViewNotify = carwashMapViewNotify;
	}

	@Override
	public void initSearchView() {
		carwashMapViewNotify.initViewSearchView();
	}

	@Override
	public void NetRequest(String search_text, int pageNum, int pageSize) {
		carwashMapViewNotify.searchRequest(search_text, pageNum, pageSize);
	}

	/***
	 * 处理请求返回结果
	 */
	public void notifySearchResult(CarWashListModel mCarWashListModel) {
		// Contents are replaced rather than appended, so only the latest reply is listed; the
		// adapter was built from this list, and notifyDataSetChanged then redraws the rows.
		listresult.clear();
		listresult.addAll(mCarWashListModel.getData());
		searchView.shawSearchDataListView();
		adapter.notifyDataSetChanged();

	}

	@Override
	public void Save(String search_text) {

		if (search_text == null || "".equals(search_text.trim())) {
			return;
		}
		List<HistoryRecordModel> list = searchView.getHistoryData();
		HistoryRecordModel item = new HistoryRecordModel();
		item.setText(search_text);
		// The new keyword is put at the front of the live history list, then the list is rebuilt through a
		// LinkedHashSet. Duplicates collapse only as far as HistoryRecordModel equality allows, and the
		// rebuilt order keeps the newest entry first.
		list.add(0, item);
		Set<HistoryRecordModel> set = new LinkedHashSet<HistoryRecordModel>();
		for (int i = 0; i < list.size(); i++) {
			set.add(list.get(i));
		}

		list.clear();
		for (HistoryRecordModel mHistoryRecordModel : set) {
			list.add(mHistoryRecordModel);
		}

		// Only one entry is dropped, from the end, which is enough when the list held at most five
		// before the new keyword: history a,b,c,d,e plus f becomes f,a,b,c,d,e and then f,a,b,c,d.
		if (list.size() > save_history_count) {
			list.remove(list.size() - 1);
		}
		// The last entry gets no trailing comma, so GetHistoryData can split the string straight
		// back into keywords.
		StringBuilder mStringBuilder = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			String text = list.get(i).getText();
			if (i == list.size() - 1) {
				mStringBuilder.append(text);
			} else {
				mStringBuilder.append(text + ",");
			}
		}
		saveUtil.setSharedPreference(search_keyword, mStringBuilder.toString());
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
		String search_history = saveUtil.getSharedPreference(search_keyword,
				"");
		// An empty string is the default passed to getSharedPreference, so it means no history was
		// ever saved.
		if ("".equals(search_history)) {
			// 删除历史显示view
			searchView.hideHistoryView();
			return;
		} else {
			String[] data = search_history.split(",");
			List<HistoryRecordModel> list = searchView.getHistoryData();
			// The stored string is parsed only when the in-memory list is empty, so entries the
			// search view already holds are kept and not added twice.
			if (list.size() == 0) {
				for (String str : data) {
					HistoryRecordModel item = new HistoryRecordModel();
					item.setText(str);
					list.add(item);
				}
			}
			if (list.size() <= 0) {
				// 删除历史显示view
				searchView.hideHistoryView();
			}
		}
	}

	@Override
	public void HistoryItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions 0 and size+1 map to no history entry; other positions are shifted down by one,
		// so position 1 selects the first entry. The history view is hidden after any click.
		if (searchView.getHistoryData().size() >= 1
				&& position != 0
				&& position != searchView.getHistoryData().size() + 1) {
			HistoryRecordModel item = searchView.getHistoryData().get(
					position - 1);
			carwashMapViewNotify.notifyHistoryItemClick(item);
		}
		searchView.hideHistoryView();

	}

	// 文本发生变化时
	@Override
	public void textAfterChangedRequest(String search_text) {
	}

	// 单击搜索结果时
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// The position indexes listresult directly, the list the result adapter was built from;
		// the search view is then dismissed.
		CarWashListModel.CarWashDatas item = listresult
				.get(position);
		carwashMapViewNotify.notifySearchResultItemClick(item);
		 searchView.dismiss();
	}

	@Override
	public void setSearchCallBack(BasicControlFragment basicControlFragment) {
		// The preference helper, adapter and view are created only on the first call; later calls
		// reuse them and just show the existing search view again.
		if (searchView == null) {
			saveUtil = new SharePerferenceUtil(basicControlFragment.getActivity(),history_search_perference);
			adapter = new CarwashSearchResultAdapter(listresult, basicControlFragment.getActivity());
			searchView = new EWashSearchView2(basicControlFragment,adapter,
					true, this);
			searchView.setSearchViewCallBack(this);
		}
		carwashMapViewNotify.showViewSearchView(searchView);

	}

}
