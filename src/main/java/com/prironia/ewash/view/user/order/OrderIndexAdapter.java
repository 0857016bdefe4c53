/*
 * Binds a list of order records to list rows and picks one of two renderings from the type given
 * at construction. Type 1 shows door-to-door washes, with a numeric status code mapped to a label
 * and a colour. Any other type shows in-store washes with an evaluated/unevaluated flag. getView
 * reuses recycled rows through the Holder tag and reads the same list the caller passed in, so the
 * caller's changes to that list appear after notifyDataSetChanged.
 */
package com.prironia.ewash.view.user.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prironia.ewash.R;
import com.prironia.ewash.model.OrderModel;
import com.prironia.ewash.view.framework.utils.DateUtils;

import java.text.DecimalFormat;
import java.util.List;

/** 
 * 订单列表Item：type为1时上门洗车，否则到店洗车
 */
public class OrderIndexAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Held by reference, not copied: OrderIndexView appends to and clears this same list.
	 */
	private List<OrderModel.Data> datas;
	private Context context;
	/**
	 * OrderIndexView passes its status argument here and reads it back through getType to decide
	 * what a click opens.
	 */
	private int type;
	
	public OrderIndexAdapter(Context context,List<OrderModel.Data> datas,int type) {
		inflater = LayoutInflater.from(context);
		this.datas = datas;
		this.context = context;
		this.type = type;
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

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A row is inflated and its views cached in a Holder only when no recycled view is
		// offered; otherwise the Holder stored in the tag is reused.
		if (null == convertView) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.order_index_item, null);
			holder.type = (TextView) convertView.findViewById(R.id.order_indexItem_Type);
			holder.status = (TextView) convertView.findViewById(R.id.order_indexItem_status);
			holder.time = (TextView) convertView.findViewById(R.id.order_indexItem_Time);
			holder.cost = (TextView) convertView.findViewById(R.id.order_indexItem_cost);
			holder.carNo = (TextView) convertView.findViewById(R.id.order_indexItem_carNo);
			convertView.setTag(holder);
		} else{
			holder =(Holder)convertView.getTag();
		}
		OrderModel.Data data = datas.get(position);
		if(this.type == 1){
			holder.type.setText("上门洗车");
			holder.status.setText(getStatus(data.getStatus()));
			holder.status.setTextColor(context.getResources().getColor(getStatusColor(data.getStatus())));
			holder.time.setText(data.getStarttime());
			Drawable drawable = context.getResources().getDrawable(R.drawable.order_carno_icon);
			// setCompoundDrawables draws nothing without bounds, so the bounds are set to the
			// drawable's minimum size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
			holder.carNo.setCompoundDrawables(drawable, null, null, null);
			holder.carNo.setText(data.getCarno());
			// An empty spend string becomes 0, so it shows as 0.00. For example, "12.5" parses to
			// 12.5 and formats as "12.50", while a non-numeric string makes Double.valueOf throw
			// NumberFormatException.
			double spend = Double.valueOf(data.getSpend().equals("")?"0":data.getSpend());
			DecimalFormat d = new DecimalFormat("0.00");
			String money = d.format(spend);
			holder.cost.setText( "￥"+money);
		}else{
			holder.type.setText("到店洗车");
			holder.status.setText(getCarwashStatus(data.getIspj()));
			// ispj 0 (not yet evaluated) is shown in blue, and any other value in gray.
			holder.status.setTextColor(context.getResources().getColor(data.getIspj()==0? R.color.font_blue : R.color.text_gray));
			holder.time.setText(DateUtils.formatDate(data.getCreated()));
			Drawable drawable = context.getResources().getDrawable(R.drawable.order_address_icon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
			holder.carNo.setCompoundDrawables(drawable, null, null, null);
			holder.carNo.setText(data.getStorename());
			String cost = null;
			// A value that already contains a dot is shown unchanged, so "12.5" stays "12.5" while
			// "12" becomes "12.00".
			if(data.getCost().contains(".")){
				cost = data.getCost();
			}else{
				cost = data.getCost()+".00";
			}
			holder.cost.setText("￥"+ cost);
		}
		return convertView;
	}

	/**
	 * 0:待评价 1:已评价
	 * @param ispj
	 * @return
	 */
	public String getCarwashStatus(int ispj){
		// Values other than 0 and 1 leave status null, and null is returned.
		String status = null;
		switch (ispj) {
		case 0:
			status = "待评价";
			break;
		case 1:
			status = "已评价";
			break;
		}
		return status;
	}
	
	/**
	 * 未受理 - 已受理 - 在路上 - 到达 - 开始洗 - 洗完未拍照 - 洗完成 - 已评价 - 客户消单
	 * @param orderstatus
	 * @return
	 */
	public String getStatus(String orderstatus){
		String status = null;
		// Integer.valueOf throws NumberFormatException for a non-numeric string, and codes outside
		// 0 to 8 return null.
		switch (Integer.valueOf(orderstatus)) {
		case 0:
			status = "未受理";
			break;
		case 1:
			status = "已受理";
			break;
		case 2:
			status = "在路上";
			break;
		case 3:
			status = "到达";
			break;
		case 4:
			status = "开始洗";
			break;
		case 5:
			status = "洗完未拍照";
			break;
		case 6:
			status = "洗完成";
			break;
		case 7:
			status = "已评价";
			break;
		case 8:
			status = "客户消单";
			break;
		}
		return status;
	}
	
	
	private int getStatusColor(String orderstatus){
		// Gray stays for code 8 and any unknown code. Codes 0 to 5 turn green, 6 red and 7 blue.
		int color = R.color.text_gray;
		switch (Integer.valueOf(orderstatus)) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			color = R.color.font_green;
			break;
		case 6:
			color = R.color.red;
			break;
		case 7:
			color = R.color.font_blue;
			break;
		}
		return color;
	}
	
	public int getType() {
		return type;
	}

	public class Holder{
		public TextView carNo;
		public TextView type;
		public TextView status;
		public TextView time;
		public TextView cost;
		public ImageView hasNext;
	}
}
