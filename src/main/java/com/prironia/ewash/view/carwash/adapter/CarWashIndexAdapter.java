/*
 * Binds car-wash store records to list rows, inflating one of two row layouts chosen by
 * adapterType and caching the looked-up views in a Holder kept as the row's tag. For each row,
 * getView first hides the activity and service badges, then shows the store's activities and
 * services and picks the lowest product price. It also formats the distance, draws five star views
 * for the rating and loads the store image through the application's image loader. All binding
 * sits in one try block, so a failure partway through leaves the rest of that row unbound and only
 * prints the stack trace.
 */
package com.prironia.ewash.view.carwash.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.utils.DensityUtil;
import com.prironia.ewash.model.CarWashListModel;
import com.prironia.ewash.model.CarWashListModel.Activities;
import com.prironia.ewash.model.CarWashListModel.CarWashProducts;
import com.prironia.ewash.model.CarWashListModel.Services;
import com.prironia.ewash.view.carwash.weight.Stars;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 
 * 洗车店首页列表适配器
 *
 */
public class CarWashIndexAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Held by reference, so getData and setData share this list with the caller rather than
	 * copying it.
	 */
	private List<CarWashListModel.CarWashDatas> data;
	private static String cardCode = "2862629";
	/**
	 * Fixed per adapter instance, so every recycled row was inflated from the same layout; only 1
	 * and 2 inflate a layout.
	 */
	private int adapterType = 0;// 1：洗车 2：好店

	public CarWashIndexAdapter(Context context,List<CarWashListModel.CarWashDatas> data,int adapterType) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.setData(data);
		this.adapterType=adapterType;
	}

	@Override
	public int getCount() {
		return getData().size();
	}

	@Override
	public Object getItem(int position) {
		return getData().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Views are looked up once per new row; recycled rows reuse the Holder stored as their
		// tag.
		if (convertView == null) {
			holder = new Holder();
			if (adapterType==1) {
				// Only the type 1 layout has penny and score views, and only type 2 has the
				// service and once layouts; holder fields that are not found stay null, which the
				// null checks below rely on.
				convertView= inflater.inflate(R.layout.carwash_index_adapter, null);
				holder.ratings = (LinearLayout)convertView.findViewById(R.id.carwash_listindex_item_ratings);
				holder.image = (ImageView) convertView.findViewById(R.id.carwash_listindex_item_netimage);
				holder.penny = (ImageView) convertView.findViewById(R.id.carwash_listindex_item_penny);
				holder.title = (TextView) convertView.findViewById(R.id.carwash_listindex_item_title);
				holder.distance = (TextView) convertView.findViewById(R.id.carwash_listindex_item_distance);
				holder.score = (TextView) convertView.findViewById(R.id.carwash_listindex_item_score);
				holder.deduction_volume = (TextView) convertView.findViewById(R.id.carwash_listindex_item_Deduction);
				holder.onecentwash = (TextView) convertView.findViewById(R.id.carwash_listindex_item_onecentwash);
				holder.area = (TextView) convertView.findViewById(R.id.callwash_area);
				convertView.setTag(holder);
			}else if(adapterType==2){
				convertView= inflater.inflate(R.layout.goodshop_index_adapter, null);
				holder.ratings = (LinearLayout)convertView.findViewById(R.id.goodshop_listindex_item_ratings);
				holder.image = (ImageView) convertView.findViewById(R.id.goodshop_listindex_item_netimage);
				holder.title = (TextView) convertView.findViewById(R.id.goodshop_listindex_item_title);
				holder.distance = (TextView) convertView.findViewById(R.id.goodshop_listindex_item_distance);
				holder.area = (TextView) convertView.findViewById(R.id.goodshop_area);
				holder.deduction_volume = (TextView) convertView.findViewById(R.id.goodshop_listindex_item_Deduction);
				holder.onecentwash = (TextView) convertView.findViewById(R.id.goodshop_listindex_item_onecentwash);
				holder.goodshop_ll_washcar=(LinearLayout)convertView.findViewById(R.id.goodshop_ll_washcar);
				holder.goodshop_ll_maintenance=(LinearLayout)convertView.findViewById(R.id.goodshop_ll_maintenance);
				holder.ll_goodshop_deu_once=(LinearLayout)convertView.findViewById(R.id.ll_goodshop_deu_once);
				convertView.setTag(holder);
			}
			
		} else {
			holder = (Holder) convertView.getTag();
		}

		try {
			// Recycled rows may still show badges from the store they showed before, so every
			// badge is hidden before this row's data is applied.
			holder.deduction_volume.setVisibility(View.GONE);
			holder.onecentwash.setVisibility(View.GONE);
			if(holder.goodshop_ll_maintenance!=null){
				holder.goodshop_ll_maintenance.setVisibility(View.GONE);
			}
			if(holder.goodshop_ll_washcar!=null){
				holder.goodshop_ll_washcar.setVisibility(View.GONE);
			}
			CarWashListModel.CarWashDatas dataModel = getData().get(position);

			// Copies the product list so that the removal and sort below do not change the model's
			// list.
			List<CarWashListModel.CarWashProducts> product = new ArrayList<CarWashListModel.CarWashProducts>(dataModel.getProduct());
			List<CarWashListModel.Activities> activities = dataModel.getActivities();
			List<CarWashListModel.Services> serviceList = dataModel.getServiceList();
			
			//显示减免量折扣等
			if(activities!=null&&activities.size()>0){
				// An activity whose code is "001" fills onecentwash and any other code fills
				// deduction_volume; when several activities of one kind exist, the last one's name
				// wins.
				for (Activities activite : activities) {
					if(activite.getActivityCode().equals("001")){
						holder.onecentwash.setText(activite.getActivityName());
						holder.onecentwash.setVisibility(View.VISIBLE);
					}else{
						holder.deduction_volume.setText(activite.getActivityName());
						holder.deduction_volume.setVisibility(View.VISIBLE);
					}
				}
			}
			if(adapterType==2&&serviceList!=null&&serviceList.size()>0){
				for (Services sev : serviceList) {
					// Only two fixed service names turn on the wash or maintenance layout; any
					// other name is ignored.
					if(sev.getName().equals("10010301")){
						holder.goodshop_ll_washcar.setVisibility(View.VISIBLE);
					}else if(sev.getName().equals("10010302")){
						holder.goodshop_ll_maintenance.setVisibility(View.VISIBLE);
					}
				}
			}
			// With two or more products the last one is dropped before sorting, e.g. [A, B, C]
			// becomes [A, B]; a single product is kept.
			if(product.size()>=2){
				product.remove(product.size() - 1);  // 删除最后一个
			}
			Comparator<CarWashProducts> comparator = new ProductComparator();  
			Collections.sort(product, comparator);  
			
			holder.title.setText(URLDecoder.decode(dataModel.getStorename()));
			// Distance is divided by 1000 and rounded to two decimals; Locale.US keeps a period as
			// the separator so parseDouble accepts it. For example, 1234 gives "1.23km", and 1500
			// gives "1.50", which parses back to 1.5 and shows as "1.5km".
			double dis = (double) dataModel.getDis() / 1000;
			
			dis = Double.parseDouble(String.format(Locale.US, "%.2f", dis));
			if(adapterType==1){
				holder.distance.setText(dis+ "km");
			}else if(adapterType==2){
				holder.distance.setText(dis+ "km");
			}
			
			// Uses the cheapest product after sorting, or the second product if the first has a
			// null amount; an empty list throws here, so the catch skips the stars, area and
			// image.
			String price = "e洗车价￥" + (product.get(0).getActualamt() == null ? product.get(1).getActualamt() : product.get(0).getActualamt()) + "起";
			SpannableString ss = new SpannableString(price);
			// Index 4 is just past the four-character prefix and length - 1 stops before the final
			// character; for "e洗车价￥25起" (length 8) the span covers "￥25".
			ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)), 4, ss.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体颜色
			ss.setSpan(new AbsoluteSizeSpan(40), 4, ss.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体大小（绝对值,单位：像素）
			if(holder.score!=null){
				holder.score.setText(ss);
			}

			Integer.valueOf(dataModel.getPenny());
			String ratingData = "";
			int level = Integer.valueOf(dataModel.getLevel());
			// Star views from a previous store are removed before new ones are added, or a
			// recycled row would show more than five.
			holder.ratings.removeAllViews();
			// The first level stars are yellow and the rest gray: level 3 gives three yellow and
			// two gray, a level above 5 gives all yellow, and 0 or below gives all gray.
			for ( int i = 0; i < 5; i++) {
				// 根据评论等级填充星星
				if (i < level) {
					ratingData+= "★";
					int color = context.getResources().getColor(R.color.yellow);
					Stars s=new Stars(context,color,DensityUtil.dip2px(context, 10));
					holder.ratings.addView(s);
					continue;
				}
				ratingData += "☆";
				Stars s = new Stars(context, Color.GRAY, DensityUtil.dip2px(context, 10));
				holder.ratings.addView(s);
			}
			if(holder.area!=null){
				holder.area.setText(dataModel.getArea());
			}
			
			String url = dataModel.getImage();
			// default_car_image is passed as both drawables of the display options.
			EWashApplication.imageLoader.displayImage(url, holder.image,
					EWashApplication.getDisplayImageOptions(R.drawable.default_car_image,
							R.drawable.default_car_image));
		} catch (Exception e) {
			// The exception is swallowed, and the row is returned with whatever was bound before
			// it.
			e.printStackTrace();
		}
		return convertView;
	}

	public List<CarWashListModel.CarWashDatas> getData() {
		return data;
	}

	public void setData(List<CarWashListModel.CarWashDatas> data) {
		this.data = data;
	}

	/**
	 * Caches one row's views; a field whose view is absent from the inflated layout stays null.
	 */
	public class Holder {
		public TextView onecentwash;// 一分钱洗车
		public TextView deduction_volume;// 减免量折扣
		public ImageView image;// 店铺图片
		public ImageView penny;// 一分价
		public TextView area;// 地区
		public TextView title;// 名称
		public TextView distance;// 距离
		public TextView score;// 价格
		public TextView city;// 城市
		public LinearLayout ll_goodshop_deu_once;//一分钱减免量布局
		public LinearLayout ratings;
		public LinearLayout goodshop_ll_washcar;//好店洗车服务
		public LinearLayout goodshop_ll_maintenance;//好店保养服务
	}
	
	/**
	 * Sorts products in ascending order of their parsed actual amount, with a null amount counted
	 * as Double.MAX_VALUE so it sorts last: "30", null, "25" become "25", "30", null. A
	 * non-numeric amount throws from Collections.sort.
	 */
	public class ProductComparator implements Comparator<CarWashProducts>{  
		
        @Override  
        public int compare(CarWashProducts carWashProducts1, CarWashProducts carWashProducts2) {  
            return Double.compare(amount(carWashProducts1), amount(carWashProducts2));  
        }  

        private double amount(CarWashProducts p) {
        	String a = p.getActualamt();
        	return a == null ? Double.MAX_VALUE : Double.parseDouble(a);
        }
	} 

}
