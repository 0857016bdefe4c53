/*
 * Lists saved addresses as single-choice rows, each a CheckTextDetailView showing the address type
 * and first address line. Checked state lives in checkMap, keyed by position. Tapping a row clears
 * every entry, marks that row, redraws the list and reports the chosen model to the
 * IAdapterCheckNotify passed to the constructor.
 */
package com.prironia.ewash.view.user.olderAddress;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prironia.ewash.R;
import com.prironia.ewash.framework.weight.CheckTextDetailView;
import com.prironia.ewash.model.AddressInfoModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressCheckAdapter extends BaseAdapter {
	private Context context;
	private List<AddressInfoModel> data;
	@SuppressLint("UseSparseArrays")
	private Map<Integer, Boolean> checkMap = new HashMap<Integer, Boolean>();
	private IAdapterCheckNotify adapterCheckNotify;

	public AddressCheckAdapter(Context context, List<AddressInfoModel> data, IAdapterCheckNotify checkNotify) {
		this.context = context;
		this.data = data;
		this.adapterCheckNotify = checkNotify;
		// Seeds checkMap so that no row starts checked.
		initCheck();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = new CheckTextDetailView(context);
			holder.options_address_checkbox = ((CheckTextDetailView) convertView).getCheckBox();
			// The checkbox is disabled, so a tap goes to the row's click listener set below
			// instead of toggling the box directly.
			holder.options_address_checkbox.setEnabled(false);
			holder.options_address_title = ((CheckTextDetailView) convertView).getTitleView();
			holder.options_address_content = ((CheckTextDetailView) convertView).getContentView();
			holder.options_address_description = ((CheckTextDetailView) convertView).getDescriptionView();
			holder.options_address_description.setVisibility(View.GONE);
			holder.options_address_content.setTextColor(context.getResources().getColor(R.color.text_gray));
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		AddressInfoModel addressInfoModel = data.get(position);
		holder.options_address_checkbox.setChecked(checkMap.get(position));
		holder.options_address_title.setText(addressInfoModel.getType());
		holder.options_address_content.setText(addressInfoModel.getAddress1());
		// A new listener is attached on every bind because recycled rows change position; it
		// captures the position being drawn now.
		convertView.setOnClickListener(new OnClickCheck(position));
		return convertView;
	}

	public class Holder {
		public CheckBox options_address_checkbox;
		public TextView options_address_title;
		public TextView options_address_content;
		public TextView options_address_description;
	}

	/**
	 * Resets every position in data to false and returns the same map instance. With null data the
	 * map is left as it is.
	 */
	public Map<Integer, Boolean> initCheck() {
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				checkMap.put(i, false);
			}
		}
		return checkMap;
	}

	class OnClickCheck implements View.OnClickListener {
		private int checkId;

		public OnClickCheck(int checkId) {
			super();
			this.checkId = checkId;
		}

		@Override
		public void onClick(View v) {
			// Example: with three rows and row 2 tapped, the map becomes {0:false, 1:false,
			// 2:true} before the redraw, giving single selection.
			Map<Integer, Boolean> map = initCheck();
			map.put(checkId, true);
			notifyDataSetChanged();
			adapterCheckNotify.checkData(data.get(checkId), true);
		}
	}

	public static interface IAdapterCheckNotify {
		public void checkData(AddressInfoModel addressInfoModel, boolean isCheck);
	}
}
