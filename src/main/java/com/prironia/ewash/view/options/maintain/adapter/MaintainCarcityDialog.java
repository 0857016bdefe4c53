/*
 * Builds a dialog whose grid lists 31 single-character labels, and exposes show, dismiss and a
 * hook for grid taps. The constructor inflates the view and hands it to DialogUtils, so the grid
 * exists before any other method is called. Callers attach their own item listener to read the
 * tapped label, and the cancel control dismisses the same dialog.
 */
package com.prironia.ewash.view.options.maintain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.prironia.ewash.R;
import com.ixrivia.developer.sdk.view.weight.dialog.DialogUtils;

public class MaintainCarcityDialog {

	/**
	 * Owns the dialog; show, dismiss and the cancel listener all act through this one instance.
	 */
	private DialogUtils dialogUtils = new DialogUtils();
	private LayoutInflater inflater;
	private GridView gridView;
	private Context context;

	public MaintainCarcityDialog(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// init runs before displayDialog gets the view, so gridView is already set when the
		// constructor returns.
		dialogUtils.displayDialog(context, init());
	}
	
	private View init(){
		View view = inflater.inflate(R.layout.maintain_carcity_dialog, null);
		view.findViewById(R.id.maintain_dialog_cancel).setOnClickListener(new cancelClickListener());
		gridView = (GridView)view.findViewById(R.id.maintain_dialog_gridview);
		// Each label becomes one grid cell, and the array order is the order of positions passed
		// to item-click listeners.
		gridView.setAdapter(new cityAdapter(context, new String[]{"京","津","沪","渝","冀","豫","云","辽","黑","湘","鲁","新","苏","浙","青","鄂","桂","甘","晋","蒙","陕","吉","闽","粤","贵","藏","川","宁","琼","皖","赣"}));
		return view;
	}
	
	public void show(){
		dialogUtils.showDialog();
	}
	
	public void dismiss(){
		dialogUtils.dismissDialog();
	}
	
	/**
	 * The listener gets positions into the label array; the adapter's getItem or getCheckData
	 * turns one back into its label.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener click){
		gridView.setOnItemClickListener(click);
	}
	
	public class cancelClickListener implements android.view.View.OnClickListener{
		@Override
		public void onClick(View arg0) {
			dialogUtils.dismissDialog();
		}
	}
	
	class cityAdapter extends BaseAdapter {

		private String[] titles;
		private LayoutInflater inflater;

		public cityAdapter(Context context, String[] titles) {
			this.inflater = LayoutInflater.from(context);
			this.titles = titles;
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Object getItem(int position) {
			return titles[position];
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.maintain_carcity_dialog_adapter, null);
				holder.carinfo_number_city_text = (TextView) convertView.findViewById(R.id.maintain_dialog_adapter_text);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			holder.carinfo_number_city_text.setText(titles[position]);

			return convertView;
		}

		public String getCheckData(int position) {
			return titles[position];
		}

		public class Holder {
			public TextView carinfo_number_city_text;
		}
	}
}
