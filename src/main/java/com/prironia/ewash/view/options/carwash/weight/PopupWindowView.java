/*
 * Wraps a PopupWindow that drops down a single-choice list of strings under an anchor view and
 * marks the entry matching a given text. onCreate must be called first: it builds the window and
 * the adapter, and update, show, dismiss, setOnDismissListener and isShowing all use the window or
 * adapter it creates. The adapter holds the same list object as this class, so update refills that
 * list in place and then notifies the adapter.
 */
package com.prironia.ewash.view.options.carwash.weight;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prironia.ewash.R;

import java.util.ArrayList;
import java.util.List;

public class PopupWindowView {

	private PopupWindow popupWindow;
	
	private PopAdapter popAdapter;
	private LayoutInflater inflater;
	private Context context;
	private List<String> list = new ArrayList<String>();
	
	public PopupWindowView(Context context){
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * 创建弹出列表
	 */
	public void onCreate(List<String> data,AdapterView.OnItemClickListener itemClickListener){
		// The data is copied into the shared list instead of being stored, so later changes to the
		// caller's list do not reach the adapter.
		this.list.addAll(data);
		View layout = inflater.inflate(R.layout.carwash_popview, null);
		ListView popListView = (ListView)layout.findViewById(R.id.pop_listview);
		popAdapter = new PopAdapter(context, list);
		popListView.setAdapter(popAdapter);
		popListView.setOnItemClickListener(itemClickListener);
		popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(true);
	}
	
	/**
	 * 更新弹出列表数据
	 */
	public void update(List<String> list,String defaultCheck){
		// Clearing and refilling the same list object, rather than assigning a new one, keeps the
		// adapter's reference valid.
		this.list.clear();
		this.list.addAll(list);
		popAdapter.setDefaultCheck(defaultCheck);
		popAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 显示弹出列表
	 */
	public void show(View view){
		popupWindow.showAsDropDown(view);
	}
	
	/**
	 * 关闭弹出列表
	 */
	public void dismiss(){
		popupWindow.dismiss();
	}
	
	/**
	 * 该方法监听关闭列表状态
	 */
	public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener){
		popupWindow.setOnDismissListener(dismissListener);
	}
	public boolean isShowing(){
		return popupWindow.isShowing();
	}
	
	/**
	 * 弹出列表适配器
	 */
	class PopAdapter extends BaseAdapter{
		
		private LayoutInflater inflater;
		private List<String> titles;
		private String defaultCheck;
		
		public PopAdapter(Context context,List<String> titles){
			this.inflater = LayoutInflater.from(context);
			this.titles = titles;
		}
		
		public void setDefaultCheck(String text){
			this.defaultCheck = text;
		}
		@Override
		public int getCount() {
			return titles.size();
		}

		@Override
		public Object getItem(int position) {
			return titles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			// Rows are recycled: a new view and Holder are made only when none is offered,
			// otherwise the Holder stored in the tag saves repeated findViewById calls.
			if(convertView == null){
				holder = new Holder();
				convertView = inflater.inflate(R.layout.carwash_popview_adapter, null);
				holder.popTextView = (TextView)convertView.findViewById(R.id.popview_text);
				holder.popImageView = (ImageView)convertView.findViewById(R.id.popview_checked);
				convertView.setTag(holder);
			}else{
				holder = (Holder)convertView.getTag();
			}
			holder.popTextView.setText(titles.get(position));
			// Highlighting applies only when a non-empty default is set; the matching row gets
			// blue text and a visible check image, and every other row gets black text and no
			// image.
			if(defaultCheck != null && !"".equals(defaultCheck)){
				if(defaultCheck.equals(titles.get(position))){
					// This context is the outer PopupWindowView's field, reachable because
					// PopAdapter is a non-static inner class.
					holder.popTextView.setTextColor(context.getResources().getColor(R.color.blue_color));
					holder.popImageView.setVisibility(View.VISIBLE);
				}else{
					holder.popTextView.setTextColor(context.getResources().getColor(R.color.black));
					holder.popImageView.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
		
		public class Holder{
			public TextView popTextView;
			public ImageView popImageView;
		}
	}
}
