/*
 * Renders the user's coupons from string maps with the keys "type", "price" and "date". The type
 * picks the card background, the label and how the price is shown: 0 is a deduction coupon, 1 a
 * payment coupon and 2 a wash card counted in uses. Rows are recycled through a Holder kept in the
 * view tag.
 */
package com.prironia.ewash.view.bespeak.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prironia.ewash.R;

import java.util.List;
import java.util.Map;

/**
 * 用户优惠券数据适配器
 */
public class BespeakCardAdapter extends BaseAdapter {

	/**
	 * Each map must hold "type" as a decimal integer string; "price" and "date" are shown as text.
	 */
	private List<Map<String, String>> cardsData;
	private Context context;

	public BespeakCardAdapter(Context context,
			List<Map<String, String>> cardsData) {
		this.context = context;
		this.cardsData = cardsData;
	}

	@Override
	public int getCount() {
		return cardsData.size();
	}

	@Override
	public Object getItem(int position) {
		return cardsData.get(position);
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
			convertView = View.inflate(context,
					R.layout.bespeak_card_adapter, null);
			holder.backgroud = (RelativeLayout) convertView
					.findViewById(R.id.bespeak_card_adapter_bg);
			holder.price = (TextView) convertView
					.findViewById(R.id.bespeak_card_adapter_price);
			holder.priceicon = (TextView) convertView
					.findViewById(R.id.bespeak_card_adapter_priceicon);
			holder.vouchtype = (TextView) convertView
					.findViewById(R.id.bespeak_card_adapter_vouchtype);
			holder.date = (TextView) convertView
					.findViewById(R.id.bespeak_card_adapter_date);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Map<String, String> data = cardsData.get(position);
		// Integer.valueOf throws NumberFormatException if "type" is missing or not numeric, so the
		// row fails to bind.
		int type = Integer.valueOf(data.get("type"));
		// For example, type "2" with price "5" shows "5次" with the price icon hidden, while types
		// 0 and 1 show the raw price with the icon visible.
		switch (type) {
		case 0:
			holder.backgroud.setBackgroundResource(R.drawable.bespeak_card_dikou);
			holder.vouchtype.setText("抵扣券");
			holder.priceicon.setVisibility(View.VISIBLE);
			holder.price.setText(data.get("price"));
			break;
		case 1:
			holder.backgroud.setBackgroundResource(R.drawable.bespeak_card_zhifu);
			holder.vouchtype.setText("支付券");
			holder.priceicon.setVisibility(View.VISIBLE);
			holder.price.setText(data.get("price"));
			break;
		case 2:
			holder.backgroud.setBackgroundResource(R.drawable.bespeak_card_time);
			holder.vouchtype.setText("洗车卡");
			holder.priceicon.setVisibility(View.GONE);
			holder.price.setText(data.get("price") + "次");
			break;
		// Any other type leaves the background, label, icon and price as the recycled view last
		// had them; only the date below is updated.
		default:
			break;
		}
		holder.date.setText(data.get("date"));
		return convertView;
	}

	/**
	 * The fields are private, but the outer adapter can still reach them because Holder is nested
	 * in it.
	 */
	public class Holder {
		private RelativeLayout backgroud;
		private TextView price, priceicon, vouchtype, date;
	}

}
