/*
 * Supplies list rows for voucher and card entries held as string maps. getView inflates the row
 * layout only when no recycled view is passed, caches the row's child views in a Holder set as the
 * view's tag, then fills background, label, price and date from the entry's "type", "price" and
 * "date" keys. Types 0 and 1 show the price next to its icon; type 2 hides the icon and shows the
 * price followed by 次.
 */
package com.prironia.ewash.view.options.bespeak.adapter;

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
 * BespeakCardAdapter，卡券列表适配，根据type设置背景图以及文字信息
 * 
 */

public class BespeakCardAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, String>> cardsData;

	public BespeakCardAdapter(Context context, List<Map<String, String>> cardsData) {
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
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.bespeak_card_adapter, null);
			holder.backgroud = (RelativeLayout) convertView.findViewById(R.id.bespeak_card_adapter_bg);
			holder.price = (TextView) convertView.findViewById(R.id.bespeak_card_adapter_price);
			holder.priceicon = (TextView) convertView.findViewById(R.id.bespeak_card_adapter_priceicon);
			holder.vouchtype = (TextView) convertView.findViewById(R.id.bespeak_card_adapter_vouchtype);
			holder.date = (TextView) convertView.findViewById(R.id.bespeak_card_adapter_date);
			convertView.setTag(holder);
		} else {
			// A recycled row keeps whatever the previous entry set, so each branch below must set
			// every view it changes.
			holder = (Holder) convertView.getTag();
		}
		Map<String, String> map = cardsData.get(position);
		// A missing or non-numeric "type" makes Integer.valueOf throw NumberFormatException, which
		// is not caught here.
		int type = Integer.valueOf(map.get("type"));
		switch (type) {
		case 0:
			// 抵扣券
			holder.backgroud.setBackgroundResource(R.drawable.bespeak_card_dikou);
			holder.vouchtype.setText("抵扣券");
			holder.priceicon.setVisibility(View.VISIBLE);
			holder.price.setText(map.get("price"));
			break;
		case 1:
			// 支付券
			holder.backgroud.setBackgroundResource(R.drawable.bespeak_card_zhifu);
			holder.vouchtype.setText("支付券");
			holder.priceicon.setVisibility(View.VISIBLE);
			holder.price.setText(map.get("price"));
			break;
		case 2:
			// 洗车卡
			holder.backgroud.setBackgroundResource(R.drawable.bespeak_card_time);
			holder.vouchtype.setText("洗车卡");
			// For example, price "5" is shown as 5次 with the icon removed from the layout.
			holder.priceicon.setVisibility(View.GONE);
			holder.price.setText(map.get("price") + "次");
			break;
		// Any other type leaves background, label, icon and price as the recycled row had them;
		// only the date below is updated.
		default:
			break;
		}
		holder.date.setText(map.get("date"));
		return convertView;
	}

	/**
	 * Holds the row's child views so a recycled row is filled without calling findViewById again.
	 */
	public class Holder {
		private RelativeLayout backgroud;
		private TextView price;
		private TextView vouchtype;
		private TextView date;
		private TextView priceicon;
	}

}
