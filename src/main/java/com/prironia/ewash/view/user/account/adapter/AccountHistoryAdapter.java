/*
 * Binds the account's transaction records into rows that show the transaction type, a shortened
 * time and the amount. The amount's color follows its leading sign. Row views are recycled through
 * a Holder kept in each view's tag.
 */
package com.prironia.ewash.view.user.account.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prironia.ewash.R;
import com.prironia.ewash.model.account.AccountHistoryModel;

import java.util.List;

/**
 * 账户 现金活动记录适配器
 */
public class AccountHistoryAdapter extends BaseAdapter {
	
	private List<AccountHistoryModel.Data> historyDatas;
	private Context context;
	
	public AccountHistoryAdapter(Context context, List<AccountHistoryModel.Data> historyDatas) {
		this.historyDatas = historyDatas;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return historyDatas.size();
	}
	
	@Override
	public Object getItem(int position) {
		return historyDatas.get(position);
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
			convertView = View.inflate(context, R.layout.account_history_index_item, null);
			
			holder.cost_service = (TextView) convertView.findViewById(R.id.order_history_cost_service);
			holder.wash_time = (TextView) convertView.findViewById(R.id.order_history_wash_time);
			holder.cost = (TextView) convertView.findViewById(R.id.order_history_cost);
			
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		
		AccountHistoryModel.Data data = historyDatas.get(position);
		String cost = data.getPay();
		holder.cost_service.setText(data.getTxntype());
		// Keeps the first 11 characters of the time string; a shorter string throws
		// StringIndexOutOfBoundsException.
		holder.wash_time.setText(data.getTxntime().substring(0, 11));
		holder.cost.setText(cost);
		//若数字前面是"-":则显示红字，若是"+"：则显示绿字
		if (cost.startsWith("-")) {
			holder.cost.setTextColor(Color.RED);
		} else if (cost.startsWith("+")){
			holder.cost.setTextColor(context.getResources().getColor(R.color.font_green));
		}else {
			holder.cost.setTextColor(Color.BLACK);
		}
		
		return convertView;
	}
	
	public class Holder {
		/** 设置现金服务*/
		public TextView cost_service;
		/** 设置清洗时间*/
		public TextView wash_time;
		/** 设置消费金额*/
		public TextView cost;
	}
}
