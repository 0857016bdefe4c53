/*
 * List adapter for AMap input tips. Each row shows the tip's name in one text view and its
 * district in a second, with both views cached in a Holder kept as the row's tag.
 */
package com.prironia.ewash.view.user.olderAddress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.prironia.ewash.R;

import java.util.List;

/**
 * 地址搜索提示列表适配器,显示名称和区域
 */
public class AddressSearchAdapter extends BaseAdapter {
	/**
	 * Kept by reference; after its contents change, notifyDataSetChanged is needed to redraw.
	 */
	private List<Tip> data;
	private LayoutInflater inflater;

	public AddressSearchAdapter(Context context, List<Tip> data) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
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
			// Inflated with a null parent, so the layout params of the row layout's root are
			// dropped and the list view supplies default ones.
			convertView = inflater.inflate(R.layout.bespeak_address_search_adapter, null);
			holder.content = (TextView) convertView.findViewById(R.id.bespeak_search_content);
			holder.description = (TextView) convertView.findViewById(R.id.bespeak_search_description);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Tip item = data.get(position);
		holder.content.setText(item.getName());
		holder.description.setText(item.getDistrict());
		return convertView;
	}

	class Holder {
		public TextView content;
		public TextView description;
	}
}
