/*
 * Lists car brands with a letter header at the start of each group. getView asks
 * getSectionForPosition for a row's first sort letter and getPositionForSection for the first row
 * with that letter, and shows the header only where the two agree. A letter that appears in
 * separate runs gets a header only on its first run.
 */
package com.prironia.ewash.view.userCenter.view.user.car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prironia.ewash.R;
import com.prironia.ewash.model.CarTypeModel;

import java.util.List;

/**
 * 汽车品牌列表适配器：按拼音首字母分组，每组第一项显示字母
 */
public class CarTypeAdapter extends BaseAdapter {
	private List<CarTypeModel> list;
	private LayoutInflater inflater;

	public CarTypeAdapter(Context context, List<CarTypeModel> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	/**
	 * 筛选后替换显示的数据
	 * @param list
	 */
	public void updateListView(List<CarTypeModel> list) {
		// The given list replaces the old one as is, without copying; later changes to it show on
		// the next refresh.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.userinfo_carinfo_car_type_item, null);
			holder.catalog = (TextView) convertView.findViewById(R.id.carinfo_type_item_catalog);
			holder.title = (TextView) convertView.findViewById(R.id.carinfo_type_item_title);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		CarTypeModel model = list.get(position);
		// The letter shows only on the first brand of its group.
		int section = getSectionForPosition(position);
		// Example: letters A, A, B give section 'A' for rows 0 and 1, and the search finds row 0,
		// so row 0 shows A, row 1 hides the header and row 2 shows B.
		if (position == getPositionForSection(section)) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(model.getSortLetters());
		} else {
			holder.catalog.setVisibility(View.GONE);
		}
		holder.title.setText(model.getBrandModelName());
		return convertView;
	}

	/**
	 * 某位置品牌的首字母
	 */
	public int getSectionForPosition(int position) {
		// The section is the char code of the first sort letter, so 'A' gives 65 and sections
		// compare as chars.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 首字母为 section 的第一个品牌的位置，没有时返回 -1
	 */
	public int getPositionForSection(int section) {
		// A linear scan from the top, run for each row drawn; -1 means no row starts with that
		// letter.
		for (int i = 0; i < getCount(); i++) {
			char firstChar = list.get(i).getSortLetters().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	class Holder {
		public TextView catalog;
		public TextView title;
	}
}
