/*
 * Renders car-wash order rows, each with store name, status label and color, cost, creation time
 * and three action buttons. getView derives the label and color from the row's getIspj flag, and
 * enables the comment and complaint buttons only while their flags are 0. Clicks go through
 * AdapterClick, which passes the view id and the row's Data to the listener registered with
 * setClickCallback. That registration must happen before any click, or the click throws.
 */
package com.prironia.ewash.view.order.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prironia.ewash.R;
import com.prironia.ewash.view.order.model.OrderCarwashModel;

import java.util.List;

@SuppressLint("NewApi")
public class OrderCarWashAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private int type;
	private List<OrderCarwashModel.Data> datas;
	private onButtonClickListener onButtonClickListener;
	/**
	 * Scratch slot that every getView call overwrites, so it holds the most recently bound row,
	 * not the clicked one.
	 */
	private  OrderCarwashModel.Data data;
	public OrderCarWashAdapter(Context context, List<OrderCarwashModel.Data> data){
		inflater=LayoutInflater.from(context);
		this.datas=data;
		this.context=context;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if(convertView==null){
			holder=new Holder();
			convertView=inflater.inflate(R.layout.order_carwash_adapter, parent,false);
			holder.address=(TextView)convertView.findViewById(R.id.order_carwashItem_address);
			holder.status=(TextView)convertView.findViewById(R.id.order_carwashItem_status);
			holder.time=(TextView)convertView.findViewById(R.id.order_carwashItem_Time);
			holder.cost=(TextView)convertView.findViewById(R.id.order_carwashItem_cost);
			holder.comment=(Button)convertView.findViewById(R.id.order_carwashItem_comment);
			holder.share=(Button)convertView.findViewById(R.id.order_carwashItem_share);
			holder.complaint=(Button)convertView.findViewById(R.id.order_carwashItem_complaint);
			holder.handleLayout=(LinearLayout)convertView.findViewById(R.id.order_carwashItem_handleLinear);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		data=datas.get(position);
		holder.address.setText(data.getStorename());
		holder.status.setText(getCarwashStatus(data.getIspj()));
		// getStatusColor yields a resource id, which getColor turns into the actual color value.
		holder.status.setTextColor(context.getResources().getColor(getStatusColor(data.getIspj())));
		holder.cost.setText("￥"+data.getCost());
        holder.time.setText(data.getCreated());
		
        // A flag of 0 means the action is still open: ispj 0 enables comment and ists 0 enables
        // complaint. Any other value disables the button and swaps its background.
        setButtonStype(holder.comment, data.getIspj()==0);
        setButtonStype(holder.complaint, data.getIsts()==0);
        System.out.println(data.getShareUrl()==null?true:false);
        // A non-null, non-empty share URL switches the button to the longer share label. A null or
        // empty URL falls back to the plain label.
        if(data.getShareUrl()!=null&&!data.getShareUrl().equals("")){
        	holder.share.setText("分享领红包");
        }else{
        	holder.share.setText("分享");
        }
		// A new listener on each bind captures this row's Data, so a recycled view never reports
		// an earlier row. The shared data field cannot serve here, because the next bind changes
		// it.
		AdapterClick click=new AdapterClick(data);
		holder.comment.setOnClickListener(click);
		holder.share.setOnClickListener(click);
		holder.complaint.setOnClickListener(click);
		return convertView;
	}

    @SuppressLint("NewApi") 
    private void setButtonStype(Button btn,boolean enable){
        btn.setEnabled(enable);
        if(enable)
        	btn.setBackground(context.getResources().getDrawable(R.drawable.commit_button_selector));
        else
        	btn.setBackground(context.getResources().getDrawable(R.drawable.button_click_enable));
    }
	public class Holder{
		public TextView address;
		public TextView time;
		public TextView status;
		public TextView carNo;
		public TextView cost;
		public Button comment;
		public Button complaint;
		public Button share;
		public LinearLayout handleLayout;
	}
	public void setClickCallback(onButtonClickListener onClickListener){
		this.onButtonClickListener=onClickListener;
	}
	public int getType() {
		return type;
	}
	/**
	 * Only 0 and 1 have labels. Any other value returns null, which setText shows as empty text.
	 */
	public String getCarwashStatus(int staus) {
		String status=null;
		switch (staus) {
		case 0:
			status="服务完成待评价";
			break;
		case 1:
			status="服务完成已评价";
			break;
		default:
			break;
		}
		return  status;
	}
	
	/**
	 * Only 0 and 1 map to color resources; any other value returns 0.
	 */
	private int getStatusColor(int status){
		int color=0;
		switch (status) {
		case 0:
			color= R.color.font_blue_light;
			break;
		case 1:
			color= R.color.font_orange;
			break;
		default:
			break;
		}
		return  color;
	}
	public interface onButtonClickListener{
		public void onClickCallback(int viewId,OrderCarwashModel.Data data);
	} 
	class AdapterClick implements View.OnClickListener {
		private OrderCarwashModel.Data order;
		public AdapterClick(OrderCarwashModel.Data order){
			this.order = order;
		}
		@Override
		public void onClick(View v) {
			// Throws IllegalArgumentException when no callback was set, so setClickCallback must
			// be called before users can tap the buttons.
			if(onButtonClickListener == null){
				throw new IllegalArgumentException("onButtonClickListener = null");
			}else{
				onButtonClickListener.onClickCallback(v.getId(), order);
			}
		}

	}
}
