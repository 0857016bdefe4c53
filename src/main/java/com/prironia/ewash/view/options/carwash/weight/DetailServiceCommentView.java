/*
 * Titled list of rating comments built from an inflated layout; construction seeds two sample rows
 * and then binds a DetailServiceCommentAdapter to the same list object. Because the adapter shares
 * that list, setListData can append to it and only needs to notify the adapter for the ListView to
 * redraw.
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
import com.prironia.ewash.view.options.carwash.adapter.DetailServiceCommentAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailServiceCommentView extends LinearLayout {

	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private DetailServiceCommentAdapter commentAdapter;
	
	public DetailServiceCommentView(Context context, AttributeSet attrs){
		super(context, attrs);
		// initData must run before initViews so the adapter is created over a list that already
		// holds the seeded rows.
		initData();
		initViews(context);
	}
	
	private void initViews(Context context){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View container = inflater.inflate(R.layout.carwash_detail_service_commentitem, this);   
		
		TextView title = (TextView)container.findViewById(R.id.carwash_detail_commentitem_title);
		title.setText("评价");
		
		ListView listview = (ListView)container.findViewById(R.id.carwash_detail_commentitem_listview);
		commentAdapter = new DetailServiceCommentAdapter(context,data);
		listview.setAdapter(commentAdapter);
	}
	
	private void initData(){
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("ratings", 4);
		map1.put("date", "2014-10-16 10:10");
		map1.put("description", "非常满意，洗的认真，就是偶尔有几个划痕而已");
		
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("ratings", 4);
		map2.put("date", "2014-10-16 10:10");
		map2.put("description", "大车 40积分（门店价：80元）");
		
		data.add(map1);
		data.add(map2);
	}
	
	/**
	 * 设置评价列表数据
	 */
	public void setListData(List<Map<String, Object>> list){
		// Rows are appended after whatever is present, including the two seeded ones; passing a
		// list of three leaves five rows.
		this.data.addAll(list);
		commentAdapter.notifyDataSetChanged();
	}
}
