/*
 * Builds an order's progress timeline by hand inside a LinearLayout. onCreateViews clears the
 * container and inflates one row per map in the list. Each row shows its title, its formatted time
 * and, when present, a grid of photos parsed from a JSON array string. The inner ImageAdapter
 * loads each photo URL through the application's image loader. Tapping any photo opens a picture
 * dialog with all of that grid's URLs.
 */
package com.prironia.ewash.view.user.order;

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
import com.prironia.ewash.view.framework.utils.DateUtils;
import com.prironia.ewash.framework.utils.DensityUtil;
import com.prironia.ewash.view.options.carwash.weight.StorePicDialog;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class OrderProgressAdapter{
	private LayoutInflater inflater;
	private Context context;
	
	public OrderProgressAdapter(Context c){
		// Falls back to the application-wide context when a null context is given, so the inflater
		// can always be obtained.
		context = c == null ? EWashApplication.context : c;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * Each map needs "title", "dotime" and a non-null "pics" (an empty string when there are no
	 * photos). A malformed pics string throws JSONException out of this method after the earlier
	 * rows have already been added.
	 */
	public void onCreateViews(LinearLayout superView ,List<Map<String, String>> proc) throws JSONException {
		// Clearing first makes repeated calls replace the timeline instead of appending to it.
		superView.removeAllViews();
		for (int i = 0; i < proc.size(); i++) {
			View convertView = inflater.inflate(R.layout.order_progress_adapter, null);
			ImageView icon = (ImageView) convertView.findViewById(R.id.order_progress_adapter_icon);
			TextView type = (TextView) convertView.findViewById(R.id.order_progress_adapter_type);
			TextView time = (TextView) convertView.findViewById(R.id.order_progress_adapter_time);
			GridView gridView = (GridView) convertView.findViewById(R.id.order_progress_adapter_grideview);
			Map<String, String> process = proc.get(i);
			type.setText(process.get("title"));
			time.setText(DateUtils.formatDate(process.get("dotime")));

			// Only the row at index 0 gets the 14dp dot with the status icon background; later
			// rows keep the icon as inflated.
			if(i == 0){
				//设置第一个圆点的大小
				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 14), DensityUtil.dip2px(context, 14));
				icon.setLayoutParams(lParams);
				icon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.order_status_icon));
			}
			
			String pics = process.get("pics");
			// An empty string means the step has no photos, and the grid is left without an
			// adapter.
			if(pics.length() > 0){
				JSONArray array = new JSONArray(process.get("pics"));
				gridView.setAdapter(new ImageAdapter(context, array));
			}
			superView.addView(convertView);
		}
	}
	
	private String getStatus(String orderstatus) {
		String status = null;
		switch (Integer.valueOf(orderstatus)) {
		case -1:
			status = "您的订单已提交，请您耐心等待";
			break;
		case 0:
			status = "未受理";
			break;
		case 1:
			status = "已受理";
			break;
		case 2:
			status = "师傅正在路上";
			break;
		case 3:
			status = "已到达";
			break;
		case 4:
			status = "开始洗车";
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
	public class ImageAdapter extends BaseAdapter implements View.OnClickListener{
		private LayoutInflater inflater;
		private JSONArray array;
		String[] imageUrls ;
		private Context context ;
		public ImageAdapter(Context ctx, JSONArray array) {
			this.context = ctx;
			this.array = array;
			// imageUrls has one slot per image and is filled here for every position.
			this.imageUrls =  new String[array.length()];
			for (int i = 0; i < array.length(); i++) {
				this.imageUrls[i] = array.optString(i, null);
			}
			inflater = LayoutInflater.from(ctx);
		}

		@Override
		public int getCount() {
			return array.length();
		}

		@Override
		public Object getItem(int position) {
			Object object = null;
			try {
				// An out-of-range position prints the JSONException and returns null.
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
			Holder holder = null;
			if (null == convertView) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.order_progress_adapter_images, null);
				holder.image = (ImageView) convertView.findViewById(R.id.order_progress_adapter_image);
				// Every image shares this adapter as its click listener, so any tap opens the same
				// dialog with all of the grid's URLs, not only the tapped one.
				holder.image.setOnClickListener(this);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			String path = null;
			try {
				// A successful read also refreshes this position's slot in imageUrls. A failure
				// leaves path null, and the image is not loaded.
				path = array.getString(position);
				this.imageUrls[position]= path;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(path != null && holder.image != null){
				EWashApplication.imageLoader.displayImage(path, holder.image,EWashApplication.getDisplayImageOptions(R.drawable.default_car_image, R.drawable.default_car_image));
			}
			return convertView;
		}
		
		public class Holder {
			public ImageView image;
		}
		@Override
		public void onClick(View v) {
			StorePicDialog picDialog = new StorePicDialog();
			// The dialog gets the whole URL array of this grid, as filled in the constructor and
			// refreshed in getView.
			picDialog.onCreate(context, imageUrls);
			picDialog.show();
		}
		
	}
}
