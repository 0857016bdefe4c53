/*
 * Shows maintenance orders as list rows with a status label, fee, car brand and model, order time
 * and a space-joined project list. Each bind attaches two fresh listeners that capture that row's
 * values. Tapping the row hands the order id to the AdapterCallBack given through
 * setAdapterCallback. Tapping the report button opens OptionsActivity with the report URL, and the
 * report area is shown only for rows whose URL is non-empty.
 */
package com.prironia.ewash.view.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prironia.ewash.R;
import com.prironia.ewash.activity.OptionsActivity;
import com.prironia.ewash.view.order.model.OrderMaintainModel;

import java.util.List;

public class OrderMaintainAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private AdapterCallBack callBack;
	private List<OrderMaintainModel.Data> datas;
	public OrderMaintainAdapter(Context context, List<OrderMaintainModel.Data> data){
		this.context=context;
		inflater=LayoutInflater.from(context);
		this.datas=data;
	}
	/**
	 * Must be called before a row is tapped, because ItemClickListener calls the callback without
	 * a null check.
	 */
	public void setAdapterCallback(AdapterCallBack callBack){
		this.callBack= callBack;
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
		if(convertView==null){
			holder=new Holder();
			convertView=inflater.inflate(R.layout.order_maintain_adapter, parent,false);
			holder.status=(TextView)convertView.findViewById(R.id.order_maintainItem_status);
			holder.time=(TextView)convertView.findViewById(R.id.order_maintainItem_Time);
			holder.cost=(TextView)convertView.findViewById(R.id.order_maintainItem_cost);
			holder.carNo=(TextView)convertView.findViewById(R.id.order_maintainItem_carNo);
			holder.project=(TextView)convertView.findViewById(R.id.order_maintainItem_project);
			holder.report=(Button)convertView.findViewById(R.id.order_maintainItem_report);
			holder.layout=(LinearLayout)convertView.findViewById(R.id.order_maintainItem_layout);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		String projects="";
		OrderMaintainModel.Data data=datas.get(position);
		holder.status.setText(getStatus(data.getStatus()));
		holder.cost.setText("￥"+data.getFee());
		holder.carNo.setText(data.getCarBrand()+" "+data.getCarModel());
		holder.time.setText(data.getOrderTime());
		// A null or empty report URL hides the report layout with GONE, so it takes no space;
		// otherwise it is made VISIBLE. Both cases are set on every bind because views are
		// recycled.
		holder.layout.setVisibility(data.getReportUrl()!=null&&!data.getReportUrl().equals("")?View.VISIBLE:View.GONE);
		// Each project is prefixed by a space, so ["A", "B"] becomes " A B", and an empty list
		// leaves the text empty.
		for(int i=0;i<data.getProject().size();i++){
			projects+=" "+data.getProject().get(i);
		}
		holder.project.setText(projects);
		holder.report.setOnClickListener(new ReportClickListener(data.getReportUrl()));
		convertView.setOnClickListener(new ItemClickListener(data.getOrderId()));
		return convertView;
	}
	private class ItemClickListener implements View.OnClickListener{
		private String id;
		public ItemClickListener(String id){
			this.id=id;
		}
		@Override
		public void onClick(View v) {
			callBack.onItemClick(id);
		}
		
	}
	private class ReportClickListener implements View.OnClickListener{
		private String url;
		public ReportClickListener(String url){
			this.url=url;
		}
		@Override
		public void onClick(View v) {
			// The URL travels inside a Bundle stored under the extra key Bundle, and within that
			// Bundle under the key url.
			Bundle bundle = new Bundle();
			bundle.putString("url",url);
			Intent intent=new Intent(context,OptionsActivity.class);
			// id of the report fragment opened by OptionsActivity
			intent.putExtra("action_fragment", -1627324415);
			intent.putExtra("Bundle", bundle);
			context.startActivity(intent);
		}
		
	}
	public class Holder{
		public TextView time;
		public TextView status;
		public TextView carNo;
		public TextView cost;
		public LinearLayout layout;
		public Button report;
		public TextView project;
	}
	/**
	 * Codes without a case return null because the switch has no default. A non-numeric or null
	 * string throws NumberFormatException from Integer.valueOf.
	 */
	public String getStatus(String status){
		String state=null;
		switch (Integer.valueOf(status)) {
			case 0:
				state="未开始";
				break;
			case 10000:
				state="预约成功";
				break;
			case 10001:
				state="分配技师";
				break;
			case 10002:
				state="技师出发";
				break;
			case 10003:
				state="开始服务";
				break;
			case 10004:
				state="服务完成";
				break;
			case 10005:
				state="退款中";
				break;
			case 10006:
				state="开始服务";
				break;
			case 10007:
				state="中止/挂起";
				break;
			case 10015:
				state="退款完成";
				break;
		}
		return state;
	}
	public interface AdapterCallBack{
		public void onItemClick(String id);
	}
}
