/*
 * Titled grid of service labels inflated into this LinearLayout; the only constructor takes an
 * AttributeSet, so it is built from layout XML.
 */
package com.prironia.ewash.view.options.carwash.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prironia.ewash.R;
import com.prironia.ewash.view.options.carwash.adapter.DetailServiceGridAdapter;

public class DetailServiceGridView extends LinearLayout {

	public DetailServiceGridView(Context context, AttributeSet attrs){
		super(context, attrs);
		initViews(context);
	}
	
	private void initViews(Context context){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View container = inflater.inflate(R.layout.carwash_detail_service_griditem, this);   
		
		TextView title = (TextView)container.findViewById(R.id.carwash_detail_griditem_title);
		title.setText("提供服务");
		
		GridView gridView = (GridView)container.findViewById(R.id.carwash_detail_griditem_gridview);
		// The adapter gets a fixed ten-entry array alternating two labels and is not kept in a
		// field, so the grid cannot be changed after construction.
		DetailServiceGridAdapter serviceAdapter = new DetailServiceGridAdapter(
				context,new String[]{"机洗","人工","机洗","人工","机洗","人工","机洗","人工","机洗","人工"});
		gridView.setAdapter(serviceAdapter);
	}
}
