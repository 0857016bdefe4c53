/*
 * Lists the services of a paid order on the payment-success screen, one row each with display name
 * and price. Rows are inflated from their own item layout once and then recycled through a holder
 * in the view tag.
 */
package com.prironia.ewash.view.callwash.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prironia.ewash.R;
import com.prironia.ewash.view.callwash.model.BespeakProductsModelV2;

import java.util.List;

/**
 * 支付成功页的服务明细适配器
 */
public class paySuccessAdapter extends BaseAdapter {
	/**
	 * Product entries from the products model are shared by reference, not copied.
	 */
	private List<BespeakProductsModelV2.Products> data;
	private LayoutInflater inflater;

	public paySuccessAdapter(Context context, List<BespeakProductsModelV2.Products> data) {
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
			// Inflated with a null root, so the list applies its own row params.
			convertView = inflater.inflate(R.layout.pay_success_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.pay_success_item_name);
			holder.price = (TextView) convertView.findViewById(R.id.pay_success_item_price);
			convertView.setTag(holder);
		} else {
			// A recycled row carries its holder from the first inflation.
			holder = (Holder) convertView.getTag();
		}
		BespeakProductsModelV2.Products product = data.get(position);
		// The display name is shown, not the plain name field.
		holder.name.setText(product.getDisplayName());
		// The price string is shown after a yuan sign as it arrives, with no number formatting;
		// for example, "35" shows as "￥35".
		holder.price.setText("￥" + product.getPrice());
		return convertView;
	}

	/**
	 * Caches the name and price views of one row.
	 */
	class Holder {
		public TextView name;
		public TextView price;
	}
}
