/*
 * Shows the user's delivery addresses as a single-choice list. A map from list position to a flag
 * drives each row's checkbox look. Tapping a row or its checkbox resets every flag, sets the
 * tapped position, redraws the list and passes the chosen address to the IAdapterCheckNotify
 * callback. The constructor builds the flags from the list size before any row is drawn.
 */
package com.prironia.ewash.view.bespeak.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prironia.ewash.R;
import com.prironia.ewash.model.AddressInfoModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户递送地址列表适配器
 */
public class BespeakAddressInfoAdapter extends BaseAdapter {

	/**
	 * Keys are list positions filled by initCheck; getView unboxes the flag for each position it
	 * draws, so every shown position needs an entry.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, Boolean> checkMap = new HashMap<Integer, Boolean>();
	private List<AddressInfoModel> data;
	private Context context;
	private LayoutInflater inflater;
	private IAdapterCheckNotify adapterCheckNotify;

	/**
	 * Called by OnClickCheck with the tapped address, and isSetDefault is always passed as true.
	 */
	public interface IAdapterCheckNotify {
		public void checkData(AddressInfoModel address, boolean isSetDefault);
	}

	public BespeakAddressInfoAdapter(Context context,
			List<AddressInfoModel> data, IAdapterCheckNotify adapterCheckNotify) {
		this.data = data;
		this.context = context;
		this.adapterCheckNotify = adapterCheckNotify;
		inflater = LayoutInflater.from(context);
		// Every position must hold a false flag before the first getView call.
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
		if (null == convertView) {
			holder = new Holder();
			convertView = inflater.inflate(
					R.layout.bespeak_address_dailog_adapter, null);
			holder.options_address_checkbox = (CheckBox) convertView
					.findViewById(R.id.bespeak_address_adapter_default);
			holder.options_address_content = (TextView) convertView
					.findViewById(R.id.bespeak_address_adapter_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		AddressInfoModel addressInfoModel = data.get(position);

		holder.options_address_checkbox.setChecked(checkMap.get(position));

		// A checked row shows only the checked drawable with no text. An unchecked row shows the
		// settings-address string and a ColorDrawable of 0x000000, whose alpha is zero, so the
		// button image is invisible.
		if (checkMap.get(position) == true) {
			holder.options_address_checkbox.setText("");
			holder.options_address_checkbox.setButtonDrawable(context
					.getResources().getDrawable(
							R.drawable.carwash_popview_checked));
		} else {
			holder.options_address_checkbox
					.setText(R.string.bespeak_string_settingsAddress);
			ColorDrawable cd = new ColorDrawable(0x000000);
			holder.options_address_checkbox.setButtonDrawable(cd);
		}
		holder.options_address_content.setText(addressInfoModel.getAddress1());
		// Both the row and its checkbox get a listener for the same position, so a tap on either
		// selects it; listeners are rebuilt on each bind so a recycled view reports its current
		// position.
		convertView.setOnClickListener(new OnClickCheck(position));
		holder.options_address_checkbox.setOnClickListener(new OnClickCheck(
				position));
		return convertView;
	}

	// 数据初始化
	public Map<Integer, Boolean> initCheck() {
		// Returns the adapter's own map, so a caller that writes to it changes what getView draws.
		if (data != null) {
			// This puts a false flag for each position 0..size-1; keys left over from a larger
			// earlier list are not removed.
			for (int i = 0; i < data.size(); i++) {
				checkMap.put(i, false);
			}
		}
		return checkMap;
	}

	public class Holder {
		public CheckBox options_address_checkbox;
		public TextView options_address_content;
	}

	// 适合单选
	class OnClickCheck implements View.OnClickListener {
		private int checkId;

		public OnClickCheck(int checkId) {
			this.checkId = checkId;
		}

		@Override
		public void onClick(View arg0) {
			System.out.println("OnClickCheck");
			// Clearing every flag first makes this single choice. For example, tapping position 2
			// of 4 leaves {0:false, 1:false, 2:true, 3:false}.
			Map<Integer, Boolean> map = initCheck();
			map.put(checkId, true);
			// The redraw is requested before the callback, so the list shows the new mark whatever
			// the callback does next.
			notifyDataSetChanged();
			adapterCheckNotify.checkData(data.get(checkId), true);
		}
	}

}
