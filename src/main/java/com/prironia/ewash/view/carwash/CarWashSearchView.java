/*
 * Presents a top-anchored dialog for searching car wash stores by name, with a result list and a
 * list of recent keywords kept in SharedPreferences. ProgressEditText calls NetRequest, which
 * posts the keyword with the stored latitude and longitude. The owning fragment must then pass the
 * parsed CarWashListModel to onResponse, which appends it to the list behind CarWashIndexAdapter.
 * Through the HistoryRecord callbacks the edit box asks save to record a keyword, and showView and
 * finish to show or hide the history list. History is stored as one comma-joined string of at most
 * five entries.
 */
package com.prironia.ewash.view.carwash;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrivia.developer.sdk.view.weight.dialog.DialogUtils;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.framework.utils.SharePerferenceUtil;
import com.prironia.ewash.framework.weight.ProgressEditText;
import com.prironia.ewash.model.CarWashListModel;
import com.prironia.ewash.view.carwash.adapter.CarWashIndexAdapter;
import com.prironia.ewash.view.carwash.adapter.HistorySearchAdapter;
import com.prironia.ewash.view.carwash.inter.HistoryRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 洗车店铺搜索视图
 */
public class CarWashSearchView implements ProgressEditText.IProgressEditRequest,
		DialogInterface.OnKeyListener, HistoryRecord, AdapterView.OnItemClickListener
{
	private ProgressEditText editText;
	private BasicControlFragment basicControlFragment;
	/**
	 * The adapter holds this same list instance, so it is changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private List<CarWashListModel.CarWashDatas> data = new ArrayList<CarWashListModel.CarWashDatas>();// 搜索结果列表
	/**
	 * After save, newest entries come first; HistorySearchAdapter displays this list.
	 */
	private List<String> historyData = new ArrayList<String>();// 搜索历史列表
	private DialogUtils dialogUtils;
	private ListView listview;
	private CarWashIndexAdapter adapter;// 搜索结果适配器
	private HistorySearchAdapter histroySearchAdapter;// 搜索记录适配器
	private View rootView;
	private ListView search_history;
	private SharePerferenceUtil saveUtil;
	private String history_search_perference = "history_search";
	private String search_keyword = "search_keyword";
	/**
	 * save trims the list back to this size after each insert.
	 */
	private int save_history_count = 5;// 展示和保存搜索历史记录最大条数
	private String lat;
	private String lng;

	public CarWashSearchView(BasicControlFragment activity)
	{
		super();
		basicControlFragment = activity;
		dialogUtils = new DialogUtils();
		// The fragment must be attached here, since getActivity() supplies the context for the
		// view, dialog and preferences.
		rootView = init(basicControlFragment.getActivity());
		dialogUtils.displayDialog(basicControlFragment.getActivity(), rootView,
				Gravity.TOP, false);
		dialogUtils.setKeyBack(this);
		saveUtil = new SharePerferenceUtil(basicControlFragment.getActivity(),
				history_search_perference);
	}

	private View init(Context context)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		View rootView = inflater.inflate(R.layout.carwash_search, null);
		listview = (ListView) rootView.findViewById(R.id.search_list);
		histroySearchAdapter = new HistorySearchAdapter(historyData, inflater,
				context);
		search_history = (ListView) rootView.findViewById(R.id.search_history);
		search_history.setAdapter(histroySearchAdapter);
		search_history.setOnItemClickListener(this);
		adapter = new CarWashIndexAdapter(context, data, 1);
		listview.setAdapter(adapter);
		editText = (ProgressEditText) rootView.findViewById(R.id.search_edit);
		editText.setProgressListener(this);
		// Registers this object as the HistoryRecord that receives save, showView and finish
		// calls.
		editText.SetSearchSavaHistoryRecord(this, true);
		TextView search_cancel = (TextView) rootView
				.findViewById(R.id.search_cancel);
		search_cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				dismiss();
			}
		});
		return rootView;
	}

	/**
	 * 
	 * @param itemClickListener
	 *            结果列表点击监听
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener)
	{
		listview.setOnItemClickListener(itemClickListener);
	}

	/**
	 * 
	 * @param lat
	 *            用户的纬度
	 * @param lng
	 *            用户的经度
	 */
	public void setLocalLatLng(String lat, String lng)
	{
		this.lat = lat;
		this.lng = lng;
	}

	/**
	 * dialog显示
	 */
	public void show()
	{

		dialogUtils.showDialog();
		// History is reloaded on each show. getHistoryData only appends entries not already
		// present, so repeated shows add no duplicates.
		getHistoryData();// 获取搜索历史
		histroySearchAdapter.notifyDataSetChanged();

	}

	/**
	 * dialog关闭
	 */
	public void dismiss()
	{
		dialogUtils.dismissDialog();

	}

	@Override
	public void NetRequest(String value, int PageNum, int PageSize)
	{
		// Old results are cleared before the request, so onResponse fills an empty list.
		data.clear();
		adapter.notifyDataSetChanged();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("name", value);
		// Sends whatever setLocalLatLng last stored, or null if it was never called.
		params.put("lat", lat);
		params.put("lng", lng);

		// The reply goes to the fragment as carwash_search, and the fragment has to forward it to
		// onResponse.
		basicControlFragment.doPostRequestDESMapInfo(
				"http://service.example/v2/urv.php?ac=store&do=search&mytype=1",
				params, EWashActivity.RequestType.carwash_search);
	}

	/**
	 * 响应搜索结果
	 * 
	 * @param carWashListModel
	 */
	public void onResponse(CarWashListModel carWashListModel)
	{
		// Ends the edit box's progress state even when no stores came back.
		editText.notifyDataFinish();
		List<CarWashListModel.CarWashDatas> datas = carWashListModel.getData();
		// A null or empty result leaves the list empty.
		if (datas != null && datas.size() > 0)
		{
			data.addAll(datas);
		}
		listview.scrollBy(0, 0);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void editClear()
	{
		data.clear();
		adapter.notifyDataSetChanged();
		// Clearing the text also resets the dialog root to a transparent background.
		rootView.setBackgroundColor(basicControlFragment.getActivity()
				.getResources().getColor(android.R.color.transparent));
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		int action = event.getAction();
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Returning false leaves the back key unconsumed after the dialog is dismissed.
			dismiss();
		}
		return false;
	}

	public void getHistoryData()
	{
		// The stored form is "a,b,c"; an empty string means there is no history.
		String historyString = saveUtil.getSharedPreference(search_keyword, "");
		if (!"".equals(historyString))
		{
			String[] historyArray = historyString.split(",");
			for (String history : historyArray)
			{
				// Keeps the stored order and skips entries already in memory.
				if (!historyData.contains(history))
				{
					historyData.add(history);
				}
			}
		}
	}

	@Override
	public void save(String requestKeyword)
	{
		// Blank or whitespace-only input is rejected with a toast. Other input is stored as typed,
		// without trimming.
		if (requestKeyword != null && !"".equals((requestKeyword.trim())))
		{
			// A keyword already in the list is not moved to the front.
			if (!historyData.contains(requestKeyword))
			{
				historyData.add(0, requestKeyword);
			}
			// At most one entry is added per call, so removing one is enough. For example, five
			// entries plus a new "x" make six, and the entry at index 5 is dropped.
			if (historyData.size() > save_history_count)
			{
				historyData.remove(historyData.size() - 1);
			}
			// Joins the entries with commas and no trailing comma: ["a","b"] becomes "a,b".
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < historyData.size(); i++)
			{
				if (i == historyData.size() - 1)
				{
					sb.append(historyData.get(i));
				} else
				{
					sb.append(historyData.get(i) + ",");
				}
			}
			saveUtil.setSharedPreference(search_keyword, sb.toString());
		} else
		{
			Toast.makeText(basicControlFragment.getActivity(), "不能进行空搜索",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void hide()
	{

	}

	@Override
	public void finish()
	{
		search_history.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Position 0 is ignored, and position size+1 clears history, so keyword i sits at position
		// i+1. With 3 keywords, positions 1–3 pick a keyword and position 4 clears.
		if (position == historyData.size() + 1)// 清除历史记录
		{
			saveUtil.setSharedPreference(search_keyword, "");
			historyData.clear();
			search_history.setVisibility(View.GONE);
			search_history.setVisibility(View.GONE);
		} else if (position != 0)
		{
			String requestKeyword = historyData.get(position - 1);
			// Starts the search first, then shows the chosen keyword in the box.
			editText.requestByHistoryItem(requestKeyword);
			search_history.setVisibility(View.GONE);
			editText.setText(requestKeyword);
		}
	}

	@Override
	public void showView()
	{
		search_history.setVisibility(View.VISIBLE);
		// Invalidating makes the list rebuild its rows from the current history.
		histroySearchAdapter.notifyDataSetInvalidated();
	}

	@Override
	public void textAfterChangedRequest(String value)
	{

	}
}
