/*
 * Adapts an order's chosen products to rows built from the call-wash service item layout. Each row
 * shows the product's image, display name and a ￥ price, with its checkbox locked in the checked
 * state. It keeps a holder in the row's tag for reuse. getItem returns the raw map and getItemId
 * the position.
 */
package com.prironia.ewash.view.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;

import java.util.List;
import java.util.Map;

/**
 * 订单详情中已选的洗车服务（只读）
 */
public class OrderDescriptionAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Map<String, String>> datas;

	public OrderDescriptionAdapter(Context context, List<Map<String, String>> datas) {
		this.inflater = LayoutInflater.from(context);
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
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
			// Passing parent with attachToRoot false keeps the item layout's params without
			// attaching the row early.
			convertView = inflater.inflate(R.layout.callwash_service_horizon_item, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.callwash_item_iv);
			holder.title = (TextView) convertView.findViewById(R.id.callwash_item_title);
			holder.price = (TextView) convertView.findViewById(R.id.callwash_item_price);
			holder.check = (CheckBox) convertView.findViewById(R.id.callwash_item_check);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Map<String, String> product = datas.get(position);
		holder.title.setText(product.get("displayName"));
		// A missing "price" shows as "￥null".
		holder.price.setText("￥" + product.get("price"));
		// The order's products are already chosen: shown checked and not changeable.
		holder.check.setChecked(true);
		holder.check.setClickable(false);
		// −1 is passed for both drawable arguments of the display options.
		EWashApplication.imageLoader.displayImage(product.get("productImg"), holder.image, EWashApplication.getDisplayImageOptions(-1, -1));
		return convertView;
	}

	class Holder {
		public ImageView image;
		public TextView title;
		public TextView price;
		public CheckBox check;
	}
}
