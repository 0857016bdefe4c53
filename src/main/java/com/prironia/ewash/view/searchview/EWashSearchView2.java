/*
 * Wraps a search screen shown as a top-anchored dialog, with a text field, a history list and a
 * result list backed by an adapter the caller supplies. The constructor inflates the layout and
 * builds the dialog at once; callers then register a SearchViewCallBack and call show(). Requests,
 * text changes, clears, saves and finish signals from the edit field, and taps on history rows,
 * are forwarded to that callback. The caller fills the shared history list and the result adapter,
 * and calls onResponse() when results arrive. The edit field shows or hides the history list
 * through the HistoryRecord methods.
 */
package com.prironia.ewash.view.searchview;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivia.developer.sdk.view.weight.dialog.DialogUtils;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.framework.weight.ProgressEditText;
import com.prironia.ewash.model.HistoryRecordModel;
import com.prironia.ewash.view.carwash.adapter.HistorySearchAdapter2;
import com.prironia.ewash.view.carwash.inter.HistoryRecord;
import com.prironia.ewash.view.searchview.inter.SearchViewCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索view
 *
 */
public class EWashSearchView2 implements DialogInterface.OnKeyListener, AdapterView.OnItemClickListener,
		ProgressEditText.IProgressEditRequest, HistoryRecord {
	private ListView dataListview;
	private DialogUtils dialogUtils;
	private ProgressEditText editText; //输入框
	private SearchViewCallBack searchViewCallback;
	private ListView search_history;
	/**
	 * The same instance is handed to the history adapter and returned by getHistoryData, so
	 * callers fill it in place and show() refreshes the adapter over it.
	 */
	private List<HistoryRecordModel> historyData = new ArrayList<HistoryRecordModel>(3);
	private HistorySearchAdapter2 histroySearchAdapter;
	private View rootView;
	private BaseAdapter dataAdapter;
	private boolean isUsedSave; //是否使用保存搜索历史词
	private BasicControlFragment basicControlFragment;
	private AdapterView.OnItemClickListener dataOnItemclickListener;

	public EWashSearchView2(BasicControlFragment basicControlFragment,
			BaseAdapter adapter, boolean isUsedSave,
			AdapterView.OnItemClickListener dataOnItemclickListener) {
		this.basicControlFragment = basicControlFragment;
		this.dataOnItemclickListener = dataOnItemclickListener;
		this.isUsedSave = isUsedSave;
		dataAdapter = adapter;
		dialogUtils = new DialogUtils();
		// init must run before displayDialog because the dialog is built around the inflated root
		// view. init also reads dataOnItemclickListener and isUsedSave, so those fields are
		// assigned first.
		rootView = init(basicControlFragment.getActivity());
		dialogUtils.displayDialog(basicControlFragment.getActivity(), rootView,
				Gravity.TOP, false);
		// Back key presses on the dialog reach onKey, which closes it.
		dialogUtils.setKeyBack(this);
	}

	private View init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View carwashSearchView = inflater.inflate(R.layout.carwash_search,
				null);
		// 搜索列表
		dataListview = (ListView) carwashSearchView
				.findViewById(R.id.search_list);
		dataListview.setOnItemClickListener(dataOnItemclickListener);
		// 历史记录列表
		histroySearchAdapter = new HistorySearchAdapter2(getHistoryData(),
				inflater, context);
		search_history = (ListView) carwashSearchView
				.findViewById(R.id.search_history);
		search_history.setAdapter(histroySearchAdapter);
		search_history.setOnItemClickListener(this);
		dataListview.setAdapter(dataAdapter);
		// 输入框
		editText = (ProgressEditText) carwashSearchView
				.findViewById(R.id.search_edit);
		editText.setProgressListener(this);
		// Registers this view as the history-record target together with the isUsedSave flag; the
		// edit field then calls back into save, finish, showView and hide.
		editText.SetSearchSavaHistoryRecord(this, isUsedSave);
		TextView search_cancel = (TextView) carwashSearchView
				.findViewById(R.id.search_cancel);
		search_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return carwashSearchView;
	}

	/**
	 * 搜索显示
	 */
	public void show() {
		dialogUtils.showDialog();
		// The callback is called without a null check, so setSearchViewCallBack must come before
		// show(). GetHistoryData runs before the adapter is notified, so anything it puts into
		// historyData synchronously appears at once.
		searchViewCallback.GetHistoryData();
		histroySearchAdapter.notifyDataSetChanged();
	}

	/**
	 * 搜索消失
	 */
	public void dismiss() {
		dialogUtils.dismissDialog();
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		event.getAction();
		// Dismisses on KEYCODE_BACK and returns false, so the dialog's own key handling still
		// runs.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			dismiss();
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Changes the margins on the result list's existing RelativeLayout.LayoutParams in place and
	 * leaves the top margin untouched. The cast throws ClassCastException if the list's parent is
	 * not a RelativeLayout.
	 */
	public void setMargin(int left, int right, int bottom) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dataListview
				.getLayoutParams();
		layoutParams.leftMargin = left;
		layoutParams.rightMargin = right;
		layoutParams.bottomMargin = bottom;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// History row taps go to the callback; with no callback set they are ignored.
		if (null != searchViewCallback) {
			searchViewCallback.HistoryItemClick(parent, view, position, id);
		}

	}

	@Override
	public void NetRequest(String keywords, int PageNum, int PageSize) {
		if (null != searchViewCallback) {
			searchViewCallback.NetRequest(keywords, PageNum, PageSize);
		}
	}

	@Override
	public void editClear() {
		if (null != searchViewCallback) {
			searchViewCallback.EditClear();
		}
	}

	@Override
	public void save(String searchText) {
		if (null != searchViewCallback) {
			searchViewCallback.Save(searchText);
		}
	}

	/**
	 * The owner calls this after results arrive. It tells the edit field the load is done, then
	 * refreshes the result adapter so new rows appear.
	 */
	public void onResponse() {
		editText.notifyDataFinish();
		dataListview.scrollBy(0, 0);
		dataAdapter.notifyDataSetChanged();
	}

	@Override
	public void finish() {
		// Hides the history list before calling Finish. Unlike the other forwarders this one has
		// no null check, so a callback must be set.
		search_history.setVisibility(View.GONE);
		searchViewCallback.Finish();
	}

	@Override
	public void showView() {
		search_history.setVisibility(View.VISIBLE);
		// Uses notifyDataSetInvalidated rather than notifyDataSetChanged, so the history list
		// rebuilds its rows when it reappears.
		histroySearchAdapter.notifyDataSetInvalidated();
	}

	@Override
	public void hide() {
		search_history.setVisibility(View.GONE);
	}

	public void setSearchViewCallBack(SearchViewCallBack searchViewCallBack) {
		this.searchViewCallback = searchViewCallBack;
	}

	public List<HistoryRecordModel> getHistoryData() {
		return historyData;
	}

	/**
	 * Starts a search for a history keyword through the edit field, hides the history list, and
	 * then puts the keyword into the field.
	 */
	public void requestByHistory(String key) {
		editText.requestByHistoryItem(key);
		search_history.setVisibility(View.GONE);
		editText.setText(key);
	}

	public void hideHistoryView() {
		search_history.setVisibility(View.GONE);
	}

	public void hideSearchDataListView() {
		dataListview.setVisibility(View.GONE);
	}
	
	

	public void setSearchDataHeight() {
	}

	public void shawSearchDataListView() {
		dataListview.setVisibility(View.VISIBLE);
	}

	public boolean isShowDataListView() {
		return dataListview.getVisibility() == View.VISIBLE;
	}

	public void setDataListViewBackGround(Drawable drawable) {
		dataListview.setBackgroundDrawable(drawable);
	}

	@Override
	public void textAfterChangedRequest(String searchText) {
		if (searchViewCallback != null) {
			searchViewCallback.textAfterChangedRequest(searchText);
		}
	}

	public void setText(String text) {
		editText.setText(text);
	}
	public void setDiverHeight(int divider){
		dataListview.setDividerHeight(divider);
	}
}
