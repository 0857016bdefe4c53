/*
 * Lists search-history strings between a header row at position 0 and a footer row at the end, so
 * the row count is the list size plus two. The header shows the search_history string larger and
 * bold, the footer shows no_history_record when the list is empty and clear otherwise, and every
 * other position p shows list.get(p - 1). For example, 3 entries give 5 rows, with entries at
 * positions 1 to 3 and the footer at 4. getItem and getItemId return null and 0 for every row, so
 * callers must work from the position.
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

import java.util.List;

/**
 * 
 * 洗车首页历史搜索数据适配器
 *
 */
public class HistorySearchAdapter extends BaseAdapter {
	private List<String> list;
	private LayoutInflater inflater;
	
	private Context context;

	public HistorySearchAdapter(List<String> historyData, LayoutInflater inflater,Context context) {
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
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.carwash_index_search_history_adapter, null);
			holder=new Holder();
			holder.item=(TextView) convertView.findViewById(R.id.cwash_tv_search_item);
			// Alpha 0 makes the text view's background fully transparent; this is set once, when
			// the row is created.
			holder.item.setBackgroundColor(0x00FFFFFF);
			convertView.setTag(holder);
		}else {
			holder=(Holder)convertView.getTag();
		}
		
		if(position==0){
			holder.item.setText(context.getString(R.string.search_history));
			holder.item.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
			holder.item.setTextSize(20);
			TextPaint tp=holder.item.getPaint();
			// The header turns fake bold on in the shared TextPaint, so entry rows turn it off
			// again when a recycled view is reused.
			tp.setFakeBoldText(true);
			
		}else if(position==list.size()+1){
			holder.item.setTextSize(18);
			if(list.size()==0){
				holder.item.setText(context.getString(R.string.no_history_record));
			}else{
				holder.item.setText(context.getString(R.string.clear));
			}
			holder.item.setGravity(Gravity.CENTER);
			convertView.setSelected(true);
		}else{
			holder.item.setTextSize(18);
			holder.item.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
			holder.item.setText(list.get(position-1));
			TextPaint tp = holder.item.getPaint(); 
			tp.setFakeBoldText(false); 
			
		}
		return convertView;
	}
	
	class Holder{
		public TextView item;
	}

}
