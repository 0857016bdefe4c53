/*
 * A drop-down list popup for picking one string. onCreate fills the list, builds a PopAdapter on
 * it and wraps the list view in a PopupWindow. update replaces the list contents and the
 * highlighted value, and show anchors the window below a view. The adapter holds the same list
 * object, so clearing and refilling it in update, followed by notifyDataSetChanged, redraws the
 * rows. Every method after the constructor uses objects built in onCreate, so onCreate must run
 * first.
 */
package com.prironia.ewash.framework.weight;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prironia.ewash.R;
import com.prironia.ewash.view.weight.jazzylistview.JazzyListView;

import java.util.ArrayList;
import java.util.List;

public class PopupWindowView {

	private int popWindowType;
	private List<String> list = new ArrayList<String>();
	private PopupWindow popupWindow;
	private Context context;
	private LayoutInflater inflater;
	private PopAdapter popAdapter;

	public PopupWindowView(Context context, int popWindowType) {
		this.context = context;
		this.popWindowType = popWindowType;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void onCreate(List<String> data, AdapterView.OnItemClickListener onItemClickListener) {
		// Appends rather than replaces, so calling onCreate a second time keeps the earlier items.
		list.addAll(data);
		View rootView = inflater.inflate(R.layout.carwash_popview, null);
		JazzyListView lv = (JazzyListView) rootView
				.findViewById(R.id.pop_listview);
		popAdapter = new PopAdapter(context, list);
		lv.setAdapter(popAdapter);
		lv.setOnItemClickListener(onItemClickListener);
		popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		// An empty background together with outside touchability makes a touch outside the window
		// dismiss it. Setting it focusable lets the window receive key events such as back.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
	}

	public void update(List<String> data, String value) {
		list.clear();
		list.addAll(data);
		popAdapter.setDefaultCheck(value);
		popAdapter.notifyDataSetChanged();
	}

	public void show(View v) {
		popupWindow.showAsDropDown(v);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
		popupWindow.setOnDismissListener(dismissListener);
	}

	public boolean isShowing() {
		return popupWindow.isShowing();
	}

	class PopAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<String> titles;

		public PopAdapter(Context context, List<String> list) {
			inflater = LayoutInflater.from(context);
			titles = list;
		}

		private String defaultCheck;

		public void setDefaultCheck(String value) {
			this.defaultCheck = value;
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
			// A recycled row keeps its Holder in the view tag, so the child lookups run only when
			// a row is first inflated.
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.carwash_popview_adapter, null);
				holder.popTextView = (TextView) convertView.findViewById(R.id.popview_text);
				holder.popImageView = (ImageView) convertView.findViewById(R.id.popview_checked);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			holder.popTextView.setText(titles.get(position));

			// Styling is applied only once a default value has been set through update. The row
			// whose text equals that value gets blue text and a visible check image; every other
			// row gets black text. For example, with value B and items A and B, only B is blue.
			// With no value set, recycled rows keep whatever styling they last had.
			if (defaultCheck != null && !"".equals(defaultCheck)) {
				if (defaultCheck.equals(titles.get(position))){
					holder.popTextView.setTextColor(context.getResources().getColor(R.color.blue_color));
					holder.popImageView.setVisibility(View.VISIBLE);
					// The check image resource is set only for types 0 and 1. For any other type,
					// a matching row's image is made visible with the drawable it already holds,
					// and non-matching rows are not hidden.
					if(popWindowType == 0) {
						holder.popImageView.setImageResource(R.drawable.carwash_popview_checked);
					} else if (popWindowType == 1) {
						holder.popImageView.setVisibility(View.VISIBLE);
						holder.popImageView.setImageResource(R.drawable.carwash_popview_checked);
					}
				} else {
					holder.popTextView.setTextColor(context.getResources()
							.getColor(R.color.black));
					if(popWindowType == 0) {
						holder.popImageView.setVisibility(View.GONE);
					} else if (popWindowType == 1) {
						holder.popImageView.setVisibility(View.GONE);
					}
				}
			}

			return convertView;
		}

		public class Holder {
			public ImageView popImageView;
			public TextView popTextView;
		}
	}
}
