/*
 * Lists HistoryRecordModel entries between a header row and a footer row, giving list size plus
 * two rows, all from the search-history row layout. Because row views are recycled, each branch
 * resets size, gravity, bold, pressed state and background for its own kind of row. The footer
 * gets the bottom_backgound drawable only when entries exist, that is, when it offers the clear
 * action.
 */
package com.prironia.ewash.view.carwash.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prironia.ewash.R;
import com.prironia.ewash.model.HistoryRecordModel;

import java.util.List;

/**
 * 
 * 洗车首页历史搜索数据适配器
 *
 */
public class HistorySearchAdapter2 extends BaseAdapter {
	private List<HistoryRecordModel> list;
	private LayoutInflater inflater;
	
	private Context context;

	public HistorySearchAdapter2(List<HistoryRecordModel> historyData, LayoutInflater inflater,Context context) {
		list = historyData;
		this.inflater=inflater;
		this.context=context;
	}

	@Override
	public int getCount() {
		return list.size()+2;
	}

	@Override
	public Object getItem(int position) {
		// Header and footer carry no record; with 2 records, positions 0 and 3 return null while 1
		// and 2 return list[0] and list[1].
		if(position==0||position==list.size()+1){
			return null;
		}
		return list.get(position-1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.carwash_index_search_history_adapter, null);
			holder=new Holder();
			holder.item=(TextView) convertView.findViewById(R.id.cwash_tv_search_item);
			convertView.setTag(holder);
		}else {
			holder=(Holder)convertView.getTag();
		}
		// Every row is marked selected before its kind is known; the branches below then change
		// only pressed state and background.
		convertView.setSelected(true);
		if(position==0){
			holder.item.setText(context.getString(R.string.search_history));
			holder.item.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
			holder.item.setTextSize(20);
			TextPaint tp=holder.item.getPaint();
			tp.setFakeBoldText(true);
			
			convertView.setPressed(false);
			convertView.setBackgroundDrawable(null);
		}else if(position==list.size()+1){
			holder.item.setTextSize(18);
			if(list.size()==0){
				holder.item.setText(context.getString(R.string.no_history_record));
				convertView.setPressed(false);
			}else{
				holder.item.setText(context.getString(R.string.clear));
				convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bottom_backgound));
			}
			holder.item.setGravity(Gravity.CENTER);
		}else{
			convertView.setBackgroundDrawable(null);
			holder.item.setTextSize(18);
			holder.item.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
			HistoryRecordModel recordModel = list.get(position-1);
			// Shows the record's text when present and falls back to its title otherwise.
			if (recordModel.getText() != null) {
				holder.item.setText(recordModel.getText());
			} else {
				holder.item.setText(recordModel.getTitle());
			}
			TextPaint tp = holder.item.getPaint(); 
			tp.setFakeBoldText(false); 
			convertView.setPressed(false);
		}
		return convertView;
	}
	
	class Holder{
		public TextView item;
	}

}
