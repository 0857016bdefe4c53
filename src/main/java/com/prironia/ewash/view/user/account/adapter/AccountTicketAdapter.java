/*
 * Binds coupons into card-style rows that show the value, the product they apply to and a validity
 * range built from begin and end dates formatted by DateUtils. The type field picks both the label
 * and the background. Row views are recycled through a Holder stored in each view's tag.
 */
package com.prironia.ewash.view.user.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prironia.ewash.R;
import com.prironia.ewash.model.account.AccountTicketModel;
import com.prironia.ewash.view.framework.utils.DateUtils;

import java.util.List;

/**
 * 优惠券 列表适配器
 */
public class AccountTicketAdapter extends BaseAdapter {
	private List<AccountTicketModel.Data> ticketDatas;
	private Context context;

	public AccountTicketAdapter(Context context, List<AccountTicketModel.Data> ticketDatas) {
		this.ticketDatas = ticketDatas;
		this.context = context;
	}

	@Override
	public int getCount() {
		return ticketDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return ticketDatas.get(position);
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
			holder.tickettype = (TextView) convertView.findViewById(R.id.bespeak_card_adapter_ticketType);
			holder.date = (TextView) convertView.findViewById(R.id.bespeak_card_adapter_date);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		AccountTicketModel.Data data = ticketDatas.get(position);
		holder.price.setText(data.getCost());
		// Set on every bind, so the price unit is visible whatever state a recycled view was in.
		holder.priceicon.setVisibility(View.VISIBLE);
		holder.tickettype.setText(data.getProduct());
		holder.date.setText("有效期："+ DateUtils.formatDateNoHour(data.getBegindate()) +"~"
				+ DateUtils.formatDateNoHour(data.getExpdate()));
		// Type is compared as the string "0"; any other value is shown as a payment coupon, and a
		// null type would throw.
		if(data.getType().equals("0")){
			holder.vouchtype.setText("抵扣券");
			holder.backgroud.setBackgroundResource(R.drawable.bespeak_card_dikou);
		}else{
			holder.vouchtype.setText("支付券");
			holder.backgroud.setBackgroundResource(R.drawable.bespeak_card_zhifu);
		}
		return convertView;
	}

	public class Holder {
		/**设置背景*/
		private RelativeLayout backgroud;
		/** 设置优惠券价格*/
		private TextView price;
		/** 设置优惠券类型  抵扣券 or 支付券*/
		private TextView vouchtype;
		/** 设置适用项目*/
		private TextView tickettype;
		/** 设置优惠券失效时间*/
		private TextView date;
		/** 设置优惠券价格单位 元*/
		private TextView priceicon;
	}
}
