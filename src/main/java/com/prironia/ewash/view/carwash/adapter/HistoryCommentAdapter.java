/*
 * Shows past comments, each a string map read through the keys "created", "phone", "pf" and
 * "content", in rows inflated from one layout whose views are cached in a Holder tag. Each row
 * gets a formatted date, a masked phone number, five star views for the rating, and the comment
 * text. There is no try block, so a missing "phone" or "pf" key, or a non-numeric "pf", throws out
 * of getView.
 */
package com.prironia.ewash.view.carwash.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prironia.ewash.R;
import com.prironia.ewash.framework.utils.DateUtils;
import com.prironia.ewash.framework.utils.DensityUtil;
import com.prironia.ewash.view.carwash.weight.Stars;

import java.util.List;
import java.util.Map;

public class HistoryCommentAdapter extends BaseAdapter {

	private List<Map<String, String>> data;

	private LayoutInflater inflater;
	private Context context;

	public HistoryCommentAdapter(Context context, List<Map<String, String>> data) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.data = data;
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
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.carwash_history_comment_adapter, null);
			holder.dateView = (TextView) convertView.findViewById(R.id.history_comment_date);
			holder.phoneNoView = (TextView) convertView.findViewById(R.id.history_comment_phoneNo);
			holder.ratingsView = (LinearLayout) convertView.findViewById(R.id.history_comment_ratings);
			holder.contentView = (TextView) convertView.findViewById(R.id.history_comment_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// 设置数据
		Map<String, String> map = data.get(position);

		holder.dateView.setText(DateUtils.formatDateNoHour(map.get("created")));

		String phoneNo = "";
		// Only an 11-character number is masked, keeping the first three and the last four
		// characters, e.g. "13812345678" becomes "138****5678"; any other length leaves the phone
		// text empty.
		if (map.get("phone").length() == 11) {
			String rawPhone = map.get("phone");
			// 隐藏手机号中间四位
			phoneNo = rawPhone.substring(0, 3) + "****" + rawPhone.substring(7);
		}

		String ratingData = "";
		int level = Integer.valueOf(map.get("pf"));
		// Clears the stars left by a recycled row before adding five new ones, yellow for i below
		// the level and gray after it.
		holder.ratingsView.removeAllViews();
		for (int i = 0; i < 5; i++) {
			if (i < level) {
				ratingData+= "★";
				int color = context.getResources().getColor(R.color.yellow);
				Stars s=new Stars(context,color,DensityUtil.dip2px(context, 10));
				holder.ratingsView.addView(s);
			}else{
				ratingData += "☆";
				Stars s=new Stars(context,Color.GRAY,DensityUtil.dip2px(context, 10));
				holder.ratingsView.addView(s);
			}
		}

		holder.phoneNoView.setText(phoneNo);
		holder.contentView.setText(map.get("content"));

		return convertView;
	}

	public class Holder {
		public TextView dateView;
		public TextView phoneNoView;
		public TextView contentView;
		public LinearLayout ratingsView;
	}

}
