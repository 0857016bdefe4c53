/*
 * Adapts a list of string maps to comment rows, each showing the created date passed through
 * DateUtils.formatDateNoHour, a masked phone number, a five-star rating from pf and the content
 * text, with row views reused through Holder.
 */
package com.prironia.ewash.view.options.carwash.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prironia.ewash.R;
import com.prironia.ewash.view.framework.utils.DateUtils;

import java.util.List;
import java.util.Map;

public class HistoryCommentAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<Map<String, String>> data;
	public HistoryCommentAdapter(Context context,List<Map<String, String>> datas) {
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
		// Child views are looked up once per inflated row and reused from the tag afterwards.
		if(convertView==null){
			holder = new Holder();
			convertView = inflater.inflate(R.layout.carwash_history_comment_adapter, null);
			holder.dateView = (TextView)convertView.findViewById(R.id.history_comment_date);
			holder.phoneNoView = (TextView)convertView.findViewById(R.id.history_comment_phoneNo);
			holder.ratingsView = (TextView)convertView.findViewById(R.id.history_comment_ratings);
			holder.contentView = (TextView)convertView.findViewById(R.id.history_comment_content);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		Map<String, String> map = data.get(position);
		holder.dateView.setText(DateUtils.formatDateNoHour(map.get("created")));
		String phone = "";
		// Only an 11-character phone is shown, keeping its first three and last four characters
		// around four asterisks, so 12345678901 becomes 123****8901; any other length shows an
		// empty phone.
		if(map.get("phone").length() == 11){
			//脱敏
			phone = map.get("phone");
			phone = phone.substring(0, 3) + "****" + phone.substring(7);
		}
		String string = "";
		// pf must parse as an integer or Integer.valueOf throws; pf 4 gives ★★★★☆, and values
		// below 1 give five empty stars.
		int level = Integer.valueOf(map.get("pf"));
		for (int i = 0; i < 5; i++) {
			if(i < level){
				string += "★";
			}else{
				string += "☆";
			}
		}
		holder.phoneNoView.setText(phone);
		holder.ratingsView.setText(string);
		holder.contentView.setText(map.get("content"));
		return convertView;
	}
	public class Holder{
		public TextView dateView;
		public TextView phoneNoView;
		public TextView ratingsView;
		public TextView contentView;
	}

}
