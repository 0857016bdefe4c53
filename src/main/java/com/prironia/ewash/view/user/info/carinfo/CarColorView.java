/*
 * Lists the colours from the carinfo_colors string array. Tapping one passes its text to the
 * IAddCarInfoListener and steps back. setAddCarInfoListener must be called before any item is
 * tapped, because onItemClick calls the listener without a null check.
 */
package com.prironia.ewash.view.user.info.carinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prironia.ewash.R;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;
import com.prironia.ewash.view.user.info.adapter.CarinfoColorAdapter;

/**
 * 车的颜色布局
 *
 */
public class CarColorView extends BaseFragment implements AdapterView.OnItemClickListener{

	private IAddCarInfoListener addCarInfoListener;
	@Override
	protected void setTitleFragment(BaseTopFragment headFragment,
			View.OnClickListener clickListener) {
		headFragment.setTitle(TopType.DETAIL, headFragment.getDefaultBackIcon(), R.string.title_carcolor, 8, clickListener);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView  = inflater.inflate(R.layout.carinfo_color, null);
		findViews(rootView);
		return rootView;
	}
	public void setAddCarInfoListener(IAddCarInfoListener addCarInfoListener){
		this.addCarInfoListener = addCarInfoListener;
	}
	
	protected void findViews(View rootView) {
		ListView colorListView = (ListView) rootView.findViewById(R.id.carinfo_color_listview);
		CarinfoColorAdapter adapter = new CarinfoColorAdapter(ewashActivity,getResources().getStringArray(R.array.carinfo_colors));
		colorListView.setAdapter(adapter);
		// This fragment handles taps itself through onItemClick.
		colorListView.setOnItemClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The colour text is the adapter's item at the tapped position, turned into a string.
		addCarInfoListener.setCarColor(parent.getItemAtPosition(position).toString());
		viewToBack();
	}
	
	

}
