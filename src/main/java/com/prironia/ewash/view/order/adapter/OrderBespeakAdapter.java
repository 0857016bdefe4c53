/*
 * Binds a list of OrderBespeakModel.Data rows to list-item views, inflating one
 * order_bespeak_adapter layout per row. getView reuses recycled views through a Holder stored as
 * the view's tag, so findViewById runs only when a row is first inflated. Two helpers turn numeric
 * status strings into label text and color resource ids, but getView fills the status view from
 * the row's title instead.
 */
package com.prironia.ewash.view.order.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prironia.ewash.R;
import com.prironia.ewash.view.order.model.OrderBespeakModel;

import java.util.List;

public class OrderBespeakAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Holds the caller's list itself rather than a copy, so later changes to that list appear once
	 * the adapter is notified.
	 */
	private List<OrderBespeakModel.Data> datas;
	public OrderBespeakAdapter(Context context, List<OrderBespeakModel.Data> data){
		this.context=context;
		inflater=LayoutInflater.from(context);
		this.datas=data;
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
		// The position doubles as the id, so ids shift when rows are inserted or removed.
		return position;
	}

	@SuppressLint("SimpleDateFormat") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		// A null convertView means no recycled row is available. The row is inflated with the
		// parent so it gets layout params but is not attached, and its text views are cached in a
		// Holder tag.
		if(convertView==null){
			holder=new Holder();
			convertView=inflater.inflate(R.layout.order_bespeak_adapter, parent,false);
			holder.status=(TextView)convertView.findViewById(R.id.order_bespeakItem_status);
			holder.time=(TextView)convertView.findViewById(R.id.order_bespeakItem_Time);
			holder.cost=(TextView)convertView.findViewById(R.id.order_bespeakItem_cost);
			holder.carNo=(TextView)convertView.findViewById(R.id.order_bespeakItem_carNo);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		OrderBespeakModel.Data dataItem=datas.get(position);
		holder.time.setText(dataItem.getTime());
		holder.status.setText(dataItem.getTitle());
		
		holder.carNo.setText(dataItem.getNumber());
		holder.cost.setText("￥"+dataItem.getPrice());
		return convertView;
	}
	public class Holder{
		public TextView time;
		public TextView status;
		public TextView carNo;
		public TextView cost;
	}
	/**
	 * Maps status codes 0 to 8 to label text and returns null for any other number. A non-numeric
	 * or null string makes Integer.valueOf throw NumberFormatException.
	 */
	public String getStatus(String status){
		String state=null;
		switch (Integer.valueOf(status)) {
		case 0:
			state="未受理";
			break;
		case 1:
			state="已受理";
			break;
		case 2:
			state="在路上";
			break;
		case 3:
			state="到达";
			break;
		case 4:
			state="开始洗";
			break;
		case 5:
			state="洗完未拍照";
			break;
		case 6:
			state="洗完成";
			break;
		case 7:
			state="已评价";
			break;
		case 8:
			state="客户消单";
			break;
		default:
			break;
		}
		return state;
	}
	/**
	 * Returns a color resource id, not a color. Code 6 gets font_orange, the other codes from 0 to
	 * 8 get font_blue_light, and any other number falls to text_gray.
	 */
	private int getStatusColor(String status){
		int color=0;
		switch (Integer.valueOf(status)) {
		case 0:
			color= R.color.font_blue_light;
			break;
		case 1:
			color= R.color.font_blue_light;
			break;
		case 2:
			color= R.color.font_blue_light;
			break;
		case 3:
			color= R.color.font_blue_light;
			break;
		case 4:
			color= R.color.font_blue_light;
			break;
		case 5:
			color= R.color.font_blue_light;
			break;
		case 6:
			color= R.color.font_orange;
			break;
		case 7:
			color= R.color.font_blue_light;
			break;
		case 8:
			color= R.color.font_blue_light;
			break;

		default:
			color= R.color.text_gray;
			break;
		}
		return  color;
	}
}
