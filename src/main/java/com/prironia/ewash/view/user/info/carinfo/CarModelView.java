/*
 * Plain support Fragment that lists the sub-models of the brand chosen in CarTypeView. updateModel
 * refills datas, the list given to the adapter, and then calls notifyDataSetChanged rather than
 * building a new adapter. Both onItemClickListener and updateModel use the list view and adapter
 * created in onCreateView, so they work only after the view exists.
 */
package com.prironia.ewash.view.user.info.carinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prironia.ewash.R;
import com.prironia.ewash.view.userCenter.view.user.car.CarModelAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 车型
 *
 */
public class CarModelView extends Fragment {

	/**
	 * This is the list handed to the adapter. updateModel clears and refills it in place instead
	 * of replacing the reference.
	 */
	private List<Map<String, String>> datas = new ArrayList<Map<String, String>>();
	private CarModelAdapter adapter;
	private ListView listview;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.carinfo_model, null);
		adapter = new CarModelAdapter(getActivity(),datas);
		listview = (ListView) rootView.findViewById(R.id.carinfo_model_listview);
		listview.setAdapter(adapter);
		return rootView;
	}
	public void onItemClickListener(AdapterView.OnItemClickListener listener){
		listview.setOnItemClickListener(listener);
	}
	/**
	 * The incoming list is copied into datas, so later changes to the caller's list do not reach
	 * the adapter.
	 */
	public void updateModel(List<Map<String, String>> data){
		datas.clear();
		datas.addAll(data);
		adapter.notifyDataSetChanged();
	}
	
}
