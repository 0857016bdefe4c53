/*
 * Lists saved addresses as single-choice rows and reports the chosen one to a callback. checkMap
 * records a checked flag per list position: initCheck resets every position to false, and getView
 * reads the flag for each row. A row click resets all flags, sets the clicked one, redraws the
 * list and passes that row's AddressInfoModel to IAdapterCheckNotify.
 */
package com.prironia.ewash.view.options.bespeak.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prironia.ewash.R;
import com.prironia.ewash.model.AddressInfoModel;
import com.prironia.ewash.view.framework.weight.CheckTextDetailView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * OptionsAddressAdapter，地址列表适配器
 * 
 */
public class OptionsAddressAdapter extends BaseAdapter {
	private Context context;
	private List<AddressInfoModel> data;
	/**
	 * initCheck fills and returns this same instance, so the constructor's assignment keeps it,
	 * and onClick's local "check" is also this map.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, Boolean> checkMap = new HashMap<Integer, Boolean>();
	private IAdapterCheckNotify adapterCheckNotify;

	public OptionsAddressAdapter(Context context, List<AddressInfoModel> data,IAdapterCheckNotify adapterCheckNotify) {
		this.context = context;
		this.data = data;
		this.adapterCheckNotify = adapterCheckNotify;
		checkMap = initCheck();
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

	public class Holder {
		public CheckBox options_address_checkbox;
		public TextView options_address_title;
		public TextView options_address_content;
		public TextView options_address_description;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = new CheckTextDetailView(context);
			holder.options_address_checkbox = ((CheckTextDetailView) convertView).getCheckBox();
			// Disabled so taps do not toggle the box by themselves; its state comes only from
			// checkMap, and the whole row is the click target.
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
		AddressInfoModel data = this.data.get(position);
		// Unboxes the flag, so every position must have an entry; entries are added only by
		// initCheck, for the size data has at that call.
		holder.options_address_checkbox.setChecked(checkMap.get(position));
		holder.options_address_title.setText(data.getType());
		holder.options_address_content.setText(data.getAddress1());
		// A fresh listener is set on each bind, capturing this row's position.
		convertView.setOnClickListener(new OnClickCheck(position));

		return convertView;
	}

	class OnClickCheck implements View.OnClickListener {

		private int checkId;

		public OnClickCheck(int checkId) {
			this.checkId = checkId;
		}

		@Override
		public void onClick(View v) {
			// Clearing all flags first keeps at most one row checked. With three addresses,
			// clicking row 1 leaves {0=false, 1=true, 2=false}, the redraw shows only row 1
			// checked, and the callback receives data.get(1) with true.
			Map<Integer, Boolean> check = initCheck();
			check.put(checkId, true);
			notifyDataSetChanged();
			adapterCheckNotify.checkData(data.get(checkId),true);
		} 

	}

	public interface IAdapterCheckNotify {
		public void checkData(AddressInfoModel addressInfoModel,boolean isCheck);
	}

	public Map<Integer, Boolean> initCheck() {
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				checkMap.put(i, false);
			}
		}
		return checkMap;
	}

}
