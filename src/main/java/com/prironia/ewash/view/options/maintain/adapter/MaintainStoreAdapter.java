/*
 * Adapts a list of store entries to list rows showing a picture, name, address and distance. View
 * lookups are cached in a Holder stored as the row's tag, and every call to getView rebinds all
 * four fields, so recycled rows never keep an earlier store's data.
 */
package com.prironia.ewash.view.options.maintain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.model.maintain.MaintainStoreModel;

import java.util.List;

public class MaintainStoreAdapter extends BaseAdapter {

	private List<MaintainStoreModel.Data> data;
	private LayoutInflater inflater;

	public MaintainStoreAdapter(Context context, List<MaintainStoreModel.Data> data) {
		this.data = data;
		this.inflater = LayoutInflater.from(context);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.maintain_store_adapter, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.maintain_store_adapter_image);
			holder.name = (TextView) convertView.findViewById(R.id.maintain_store_adapter_name);
			holder.address = (TextView) convertView.findViewById(R.id.maintain_store_adapter_address);
			holder.dis = (TextView) convertView.findViewById(R.id.maintain_store_adapter_dis);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		MaintainStoreModel.Data item = data.get(position);
		holder.name.setText(item.getStoreName());
		holder.address.setText(item.getStoreAddress());
		// The distance value is shown with km appended directly, so 3.5 becomes 3.5km.
		holder.dis.setText(item.getDis() + "km");
		// The picture is requested from the application's shared image loader on each bind, so a
		// recycled row gets the current store's image; the same default car drawable is passed for
		// both option arguments.
		EWashApplication.imageLoader.displayImage(item.getPicPath(), holder.imageView, EWashApplication.getDisplayImageOptions(R.drawable.default_car_image, R.drawable.default_car_image));
		return convertView;
	}

	public class Holder {
		public ImageView imageView;
		public TextView name;
		public TextView address;
		public TextView dis;
	}
}
