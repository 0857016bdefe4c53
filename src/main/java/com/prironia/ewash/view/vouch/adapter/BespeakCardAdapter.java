/*
 * Shows a list of cards, each a map of string fields, as rows whose background, label and value
 * depend on the card's "type" entry. getView inflates a row once, caches its views in a Holder
 * stored as the view's tag, and on every call, new or recycled, rewrites the fields from the map
 * at that position. The list is kept by reference with no setter, so the rows follow whatever
 * edits the caller makes to it before the view refreshes.
 */
package com.prironia.ewash.view.vouch.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prironia.ewash.R;
import com.prironia.ewash.framework.utils.DateUtils;

import java.util.List;
import java.util.Map;

public class BespeakCardAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * Each map is read through the keys "type", "price" and "date"; the row count and positions
	 * come straight from this list.
	 */
	private List<Map<String, String>> cardsData;

	public BespeakCardAdapter(Context context, List<Map<String, String>> cardsData){
		this.context = context;
		this.cardsData = cardsData;
	}
	
	@Override
	public int getCount()
	{
		return cardsData.size();
	}

	@Override
	public Object getItem(int position)
	{
		return cardsData.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is just the position, so it changes whenever rows are inserted or removed before
		// it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder holder;
		// A null convertView means there is no row to recycle; otherwise the Holder saved by
		// setTag is reused, so findViewById is not repeated.
		if(convertView == null){
			holder = new Holder();
			convertView = View.inflate(context, R.layout.bespeak_card_adapter, null);
			holder.backgroud = (RelativeLayout) convertView
					.findViewById(R.id.bespeak_card_adapter_bg);
			holder.price = (TextView) convertView.findViewById(R.id.bespeak_card_adapter_price);
			holder.priceicon = (TextView) convertView.findViewById(R.id.bespeak_card_adapter_priceicon);
			holder.vouchtype = (TextView) convertView.findViewById(R.id.bespeak_card_adapter_vouchtype);
			holder.date = (TextView) convertView.findViewById(R.id.bespeak_card_adapter_date);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		Map<String, String> data = cardsData.get(position);
		
		// A missing or non-numeric "type" makes Integer.valueOf throw. Types 0 and 1 show the
		// price with the price icon; type 2 hides the icon and appends a count suffix to the
		// number; any other value changes none of these views, so a recycled row keeps what it
		// showed before.
		int type = Integer.valueOf(data.get("type"));
		switch (type)
		{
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
		default:
			break;
		}
		
		// The date is set for every type, with the raw string passed through DateUtils.formatDate.
		holder.date.setText(DateUtils.formatDate(data.get("date")));
		
		return convertView;
	}

	public class Holder{
		private RelativeLayout backgroud;
		private TextView price;
		private TextView priceicon;
		private TextView vouchtype;
		private TextView date;
	}
	
}
