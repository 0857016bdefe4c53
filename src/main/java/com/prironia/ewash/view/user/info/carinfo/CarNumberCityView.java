/*
 * Shows a grid of licence-plate province abbreviations through a CarNumberCityAdapter. The host
 * attaches click handling with setOnItemClickListener. That method uses the grid found in
 * onCreateView, so it must be called after the view is created.
 */
package com.prironia.ewash.view.user.info.carinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.prironia.ewash.R;
import com.prironia.ewash.view.user.info.adapter.CarNumberCityAdapter;

/**
 * 车牌选择城市
 *
 */
public class CarNumberCityView extends Fragment {

	private GridView gridView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Inflating against the container without attaching lets the layout take its parameters
		// from the parent.
		View rootView = inflater.inflate(R.layout.carinfo_number_city, container, false);
		gridView = (GridView) rootView.findViewById(R.id.carinfo_number_city_gridview);
		// The array order is the grid cell order, so a click position maps straight to an index in
		// this array.
		gridView.setAdapter(new CarNumberCityAdapter(getActivity(), new String[] {
				"京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘", "鲁","新", "苏", 
				"浙", "青", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "粤","贵", "藏", 
				"川", "宁", "琼","皖", "赣"}));
		return rootView;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		gridView.setOnItemClickListener(listener);

	}
}
