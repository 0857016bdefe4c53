/*
 * Builds an order's progress timeline directly into a LinearLayout instead of acting as a list
 * adapter. onCreateViews clears the container, then inflates one order_progress_adapter row per
 * step map, filling in the title and time. When a step has pictures, its row also gets a GridView
 * backed by the inner ImageAdapter. ImageAdapter reads image URLs from a JSONArray and passes them
 * to the shared EWashApplication image loader.
 */
package com.prironia.ewash.view.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.utils.DensityUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class OrderProgressAdapter {
	private Context context;
	private LayoutInflater inflater;
	public OrderProgressAdapter(Context context){
		// A null context falls back to the application object, so the inflater can still be
		// obtained.
		this.context=context==null?EWashApplication.application:context;
		inflater=(LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public void onCreateViews(LinearLayout superView,List<Map<String, String>> proc) throws JSONException{
		// Clearing first lets the method be called again with new steps without duplicating rows.
		superView.removeAllViews();
		for(int i=0;i<proc.size();i++){
			View convertView=inflater.inflate(R.layout.order_progress_adapter, null);
			ImageView icon=(ImageView) convertView.findViewById(R.id.order_progress_adapter_icon);
			TextView type=(TextView)convertView.findViewById(R.id.order_progress_adapter_type);
			TextView time=(TextView)convertView.findViewById(R.id.order_progress_adapter_time);
			GridView gridView=(GridView)convertView.findViewById(R.id.order_progress_adapter_grideview);
			Map<String, String> process=proc.get(i);
			type.setText(process.get("title"));
			time.setText(process.get("dotime"));
			// Only the first step gets the order_progress_state icon, sized
			// DensityUtil.dip2px(context, 14.0F) on each side. Later steps keep the layout's own
			// icon.
			if(i==0){
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 14.0F), DensityUtil.dip2px(context, 14.0F));
				icon.setLayoutParams(params);
				icon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.order_progress_state));
			}
			// Each map needs a non-null pics value holding a JSON array string. An empty string
			// skips the grid, and text that is not a JSON array makes JSONArray throw
			// JSONException out of onCreateViews.
			if(process.get("pics").length()>0){
				JSONArray array=new JSONArray(process.get("pics"));
				gridView.setAdapter(new ImageAdapter(context, array));
			}
			superView.addView(convertView);
		}
		
	}
	/**
	 * Maps codes -1 to 8 to label text and returns null for others. A non-numeric string throws
	 * NumberFormatException.
	 */
	private String getStatus(String status){
		String state=null;
		switch (Integer.valueOf(status)) {
		case -1:
			state="您的订单已提交，请您耐心等待";
			break;
		case 0:
			state="未受理";
			break;
		case 1:
			state="已受理";
			break;
		case 2:
			state="师傅正在路上";
			break;
		case 3:
			state="已到达";
			break;
		case 4:
			state="开始洗车";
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

	public class ImageAdapter extends BaseAdapter implements View.OnClickListener {
		private LayoutInflater inflater;
		String[] imageUrls;
		private Context context;
		private JSONArray array;
		public ImageAdapter(Context context2, JSONArray array) {
			this.context=context2;
			this.array=array;
			// Sized to the array so that getView can store each URL at its own position as rows
			// are bound.
			imageUrls=new String[array.length()];
			inflater=LayoutInflater.from(context2);
		}

		@Override
		public int getCount() {
			return array.length();
		}

		@Override
		public Object getItem(int position) {
			Object object=null;
			// Returns null when the element cannot be read, after printing the stack trace.
			try {
				object = array.get(position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return object;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if(convertView==null){
				holder =new Holder();
				convertView=inflater.inflate(R.layout.order_progress_adapter_images, null);
				holder.image=(ImageView)convertView.findViewById(R.id.order_progress_adapter_image);
				holder.image.setOnClickListener(this);
				convertView.setTag(holder);
			}else{
				holder =(Holder) convertView.getTag();
			}
			// imageUrl stays null when the entry cannot be read as a string, and then no image
			// load is started.
			String imageUrl=null;
			try {
				imageUrl = array.getString(position);
				imageUrls[position]=imageUrl;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(imageUrl != null && holder.image != null){
				// Passes default_car_image for both drawable arguments of the display options.
				EWashApplication.imageLoader.displayImage(imageUrl, holder.image,
						EWashApplication.getDisplayImageOptions(R.drawable.default_car_image, R.drawable.default_car_image));
			}
			return convertView;
		}

		@Override
		public void onClick(View v) {
		}

		public class Holder {
			public ImageView image;
		}
	}
}
