/*
 * Adapts a list of car-wash stores to rows, each showing the store name, distance in km, lowest
 * price, area, a discount badge, a five-star level and a remote image. The list is held by
 * reference from the caller, who changes it and calls notifyDataSetChanged. getView reuses row
 * views through Holder and ranks a copy of each store's products with ProductComparator to pick
 * the price shown.
 */
package com.prironia.ewash.view.options.carwash.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.model.carwash.CarWashListModel.CarWashDatas;
import com.prironia.ewash.model.carwash.CarWashListModel.CarWashProducts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class CarWashIndexAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CarWashDatas> data;
	private final String URL = "http://server.example/";
	public CarWashIndexAdapter(Context context,List<CarWashDatas> datas) {
		inflater = LayoutInflater.from(context);
		data = datas;
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A new row is inflated only when no recycled view is given; its child views are found
		// once and kept in the tag.
		if(convertView==null){
			holder = new Holder();
			convertView = inflater.inflate(R.layout.carwash_list_index_item, null);
			holder.ratings = (TextView)convertView.findViewById(R.id.carwash_listindex_item_ratings);
			holder.image = (ImageView) convertView.findViewById(R.id.carwash_listindex_item_netimage);
			holder.penny = (ImageView)convertView.findViewById(R.id.carwash_listindex_item_penny);
			holder.title = (TextView) convertView.findViewById(R.id.carwash_listindex_item_title);
			holder.distance = (TextView) convertView.findViewById(R.id.carwash_listindex_item_distance);
			holder.score = (TextView) convertView.findViewById(R.id.carwash_listindex_item_score);
			holder.city = (TextView) convertView.findViewById(R.id.carwash_listindex_item_city);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		// Any exception below, from parsing, indexing or a missing field, is caught, and the row
		// is returned with whatever was set before it.
		try {
			CarWashDatas dataModel = data.get(position);
			// Copying keeps the removal and sort below from changing the store's own product list.
			List<CarWashProducts> product = new ArrayList<CarWashProducts>(dataModel.getProduct());
			// The last product is left out of this row's copy; the model's own list keeps it.
			if(product.size() >= 2){
				product.remove(product.size()-1);
			}
			ProductComparator comparator = new ProductComparator();
			Collections.sort(product,comparator);
			holder.title.setText(dataModel.getStorename());
			//求出店与点的距离
			double dis = (double) dataModel.getDis()/1000;
			// Formatting with Locale.US keeps a dot decimal that parseDouble accepts; a value of
			// 1234 gives 1.23km, and 1500 gives 1.5km because the double is printed without
			// trailing zeros.
			dis = Double.parseDouble(String.format(Locale.US, "%.2f", dis));
			holder.distance.setText(dis+"km");
			// After sorting, index 0 holds the lowest non-null amount when one exists. Example:
			// amounts 30, null, 25, 40 lose 40, sort to 25, 30, null, and show 25 with the price
			// suffix.
			holder.score.setText((product.get(0).getActualamt() == null ? product.get(1).getActualamt():product.get(0).getActualamt())+"元起");//取前两个值中一个有值
			holder.city.setText(dataModel.getArea());
			
			//折扣信息
			int getPenny = Integer.valueOf(dataModel.getPenny());
			// Only a penny value of 1 shows the badge; a non-numeric value throws and is caught
			// below.
			if(getPenny ==1){
				holder.penny.setVisibility(View.VISIBLE);
			}else{
				holder.penny.setVisibility(View.GONE);
			}
			
			//门店信息，几颗星
			String string = "";
			int level = Integer.valueOf(dataModel.getLevel());
			// Level 3 gives ★★★☆☆; values above 5 give five filled stars and values below 1 give
			// five empty ones.
			for (int i = 0; i < 5; i++) {
				if(i < level){
					string += "★";
				}else{
					string += "☆";
				}
			}
			holder.ratings.setText(string);
			String url = dataModel.getImage();
			// The image field is a path appended to the URL constant; default_car_image is passed
			// for both image options.
			url = URL+url;
			System.out.println(url);
			EWashApplication.imageLoader.displayImage(url, holder.image, EWashApplication.getDisplayImageOptions(R.drawable.default_car_image, R.drawable.default_car_image));
		} catch (Exception e) {
		}
		return convertView;
	}

	public class Holder{
		public ImageView image;
		public TextView title;
		public TextView distance;
		public TextView score;
		public TextView city;
		public TextView ratings;
		public ImageView penny;
	}
	public class ProductComparator implements Comparator<CarWashProducts>{ 
		  
		@Override
		public int compare(CarWashProducts lhs, CarWashProducts rhs) {
			
			return Double.compare(amount(lhs), amount(rhs));
		}

		private double amount(CarWashProducts p) {
			String a = p.getActualamt();
			// A null amount counts as Double.MAX_VALUE so it sorts after every priced product; a
			// non-numeric string throws NumberFormatException out of the sort.
			return a == null ? Double.MAX_VALUE : Double.parseDouble(a);
		}
	}
}
