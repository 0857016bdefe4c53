/*
 * Titled price list inflated into this LinearLayout and backed by a list of string maps with title
 * and description keys. Construction seeds two rows, then binds a DetailServiceListAdapter to that
 * same list, so later appends through setListData only need a data-changed notice.
 */
package com.prironia.ewash.view.options.carwash.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prironia.ewash.R;
import com.prironia.ewash.view.options.carwash.adapter.DetailServiceListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailServiceListView extends LinearLayout {

	private List<Map<String, String>> data = new ArrayList<Map<String, String>>();
	private DetailServiceListAdapter serviceListAdapter;
	
	public DetailServiceListView(Context context, AttributeSet attrs){
		super(context, attrs);
		initData();
		initViews(context);
	}
	
	private void initViews(Context context){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View container = inflater.inflate(R.layout.carwash_detail_service_listitem, this);   
		
		TextView title = (TextView)container.findViewById(R.id.carwash_detail_listitem_title);
		title.setText("价格表");
		
		ListView gridView = (ListView)container.findViewById(R.id.carwash_detail_listitem_listview);
		serviceListAdapter = new DetailServiceListAdapter(context,data);
		gridView.setAdapter(serviceListAdapter);
	}
	
	private void initData(){
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("title", "普洗");
		map1.put("description", "小车 20积分（门店价：40元）");
		
		Map<String, String> map2 = new HashMap<String, String>();
		// The second row's title is an empty string rather than absent, so a lookup of title on it
		// yields empty text instead of null.
		map2.put("title", "");
		map2.put("description", "大车 40积分（门店价：80元）");
		
		data.add(map1);
		data.add(map2);
	}
	/**
	 * 设置价格表数据
	 */
	public void setListData(List<Map<String, String>> list){
		// Appends without clearing, so the seeded rows stay ahead of the new ones.
		this.data.addAll(list);
		serviceListAdapter.notifyDataSetChanged();
	}
}
