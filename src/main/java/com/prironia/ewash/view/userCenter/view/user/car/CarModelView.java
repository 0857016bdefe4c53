/*
 * Fragment showing a list of car models, each row a string map. The adapter wraps the same datas
 * list the fragment owns, so updateModel refills that list in place and notifies the adapter.
 * onItemClickListener and updateModel both use objects made in onCreateView and need the view to
 * exist first.
 */
package com.prironia.ewash.view.userCenter.view.user.car;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prironia.ewash.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CarModelView extends Fragment  {

	private ListView listview;
	private CarModelAdapter adapter;
	private List<Map<String,String>> datas = new ArrayList<Map<String,String>>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.userinfo_carinfo_car_model_layout, null);
		// The adapter receives the field list itself, which is why updateModel can mutate it
		// rather than replace it.
		adapter = new CarModelAdapter(CarModelView.this.getActivity(), datas);
		listview = (ListView) view.findViewById(R.id.carinfo_model_listview);
		listview.setAdapter(adapter);
		
		return view;
	}
	
	/**
	 * 为每个Item设置事件
	 * @param onItemListener
	 */
	public void onItemClickListener(AdapterView.OnItemClickListener onItemListener) {
		listview.setOnItemClickListener(onItemListener);
	}
	
	/**
	 * 更新车型列表数据
	 * @param data
	 */
	public void updateModel(List<Map<String,String>> data) {
		// If data is null, addAll throws after the list has already been cleared.
		datas.clear();
		datas.addAll(data);
		adapter.notifyDataSetChanged();
	}

}
