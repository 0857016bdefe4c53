/*
 * Inflates the order-progress layout and keeps its LinearLayout container, then fills that
 * container later by handing a list of string maps to an OrderProgressAdapter. setStartView relies
 * on onCreateView having run first, so that superView is set.
 */
package com.prironia.ewash.view.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prironia.ewash.R;
import com.prironia.ewash.view.order.adapter.OrderProgressAdapter;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class OrderProgressFragment extends Fragment{
	private LinearLayout superView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.order_progress, container, false);
		superView = (LinearLayout)rootView.findViewById(R.id.order_progress_listview);
		return rootView;
	}
	
	public void setStartView(List<Map<String, String>> proc){
		OrderProgressAdapter orderProgressView = new OrderProgressAdapter(this.getActivity());
		// A JSONException thrown while the rows are built is only printed, so the caller gets no
		// signal that it failed.
		try {
			orderProgressView.onCreateViews(superView, proc);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
}
