/*
 * Draws generic user-detail rows from a list of maps, each keyed by the KEY_ constants, into
 * IconImageTextView rows. For each row, getView shows or hides the icon, title, image and
 * description views depending on whether the matching key is present, and always sets the content
 * text. An icon equal to the userinfo_edit_minus drawable turns the icon into a delete button that
 * removes that map from the list and redraws.
 */
package com.prironia.ewash.view.user.info.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prironia.ewash.R;
import com.prironia.ewash.view.framework.weight.IconImageTextView;

import java.util.List;
import java.util.Map;

/**
 * 用户详细页面的普通适配器
 * 
 */
public class UserDetailInfoViewAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> data;


	public UserDetailInfoViewAdapter(Context context,
			List<Map<String, Object>> data) {
		this.context = context;
		// The caller's list reference is kept, so removals by removeClick change the same list the
		// caller and getData see.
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
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			// Rows are built in code rather than inflated; the six sub-views are fetched once and
			// cached in the Holder tag.
			convertView = new IconImageTextView(context);
			holder.userinfo_detail_icon = ((IconImageTextView) convertView).getIconView();
			holder.userinfo_detail_title = ((IconImageTextView) convertView).getTitleView();
			holder.userinfo_detail_content = ((IconImageTextView) convertView).getContentView();
			holder.userinfo_detail_description = ((IconImageTextView) convertView).getDescriptionView();
			holder.userinfo_detail_image = ((IconImageTextView) convertView).getImageView();
			holder.userinfo_detail_more = ((IconImageTextView) convertView).getMoreView();
			// Icon and more view start hidden; the icon is shown again per row only when the map
			// has KEY_ICON, and this adapter never shows the more view.
			holder.userinfo_detail_icon.setVisibility(View.GONE);
			holder.userinfo_detail_more.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();// 获取预设好控件内容的holer
		}

		Map<String, Object> map = data.get(position);
		if (map.get(KEY_ICON) != null) {
			holder.userinfo_detail_icon.setVisibility(View.VISIBLE);
			// KEY_ICON holds a drawable resource id as any object whose toString parses as an int,
			// e.g. an Integer.
			holder.userinfo_detail_icon.setImageResource(Integer.valueOf(map
					.get(KEY_ICON).toString()));
			// Only the minus icon gets a delete listener; other icons have it cleared so a
			// recycled row does not keep a delete action.
			if(Integer.valueOf(map.get(KEY_ICON).toString()) == R.drawable.userinfo_edit_minus){
				holder.userinfo_detail_icon.setOnClickListener(new removeClick(position));
			} else {
				holder.userinfo_detail_icon.setOnClickListener(null);
			}
		} else {
			holder.userinfo_detail_icon.setVisibility(View.GONE);
			// The listener is cleared too, so a row reused from a deletable item loses its delete
			// action.
			holder.userinfo_detail_icon.setOnClickListener(null);
		}
		if (map.get(KEY_TITLE) != null) {
			holder.userinfo_detail_title.setVisibility(View.VISIBLE);
			holder.userinfo_detail_title.setText(map.get(KEY_TITLE).toString());
		} else
			holder.userinfo_detail_title.setVisibility(View.GONE);
		if (map.get(KEY_IMAGE) != null) {
			// The image area may have been hidden while this row showed another item.
			((View) holder.userinfo_detail_image.getParent()).setVisibility(View.VISIBLE);
			holder.userinfo_detail_image.setBackgroundResource(Integer.valueOf(map.get(KEY_IMAGE).toString()));
			// Content text is black when the row has an image and grey otherwise.
			holder.userinfo_detail_content.setTextColor(context.getResources().getColor(R.color.black));
		} else{
			((IconImageTextView) convertView).setImageGone();
			holder.userinfo_detail_content.setTextColor(context.getResources().getColor(R.color.text_gray));
		}
		// KEY_CONTENT is read without a null check, so every map must contain it.
		holder.userinfo_detail_content.setText(map.get(KEY_CONTENT).toString());
		if (map.get(KEY_DESCRIPTION) != null) {
			holder.userinfo_detail_description.setVisibility(View.VISIBLE);
			holder.userinfo_detail_description.setText(map.get(KEY_DESCRIPTION).toString());
		} else
			holder.userinfo_detail_description.setVisibility(View.GONE);

		return convertView;
	}

	public class Holder {
		public ImageView userinfo_detail_icon;
		public TextView userinfo_detail_title;
		public TextView userinfo_detail_content;
		public TextView userinfo_detail_description;
		public ImageView userinfo_detail_image;
		public ImageView userinfo_detail_more;
	}

	/**
	 * Map keys read by getView for each row; content is the only one that must be present.
	 */
	public static final String KEY_TITLE = "title";
	public static final String KEY_ICON = "icon";
	public static final String KEY_CONTENT = "content";
	public static final String KEY_DESCRIPTION = "description";
	public static final String KEY_IMAGE = "image";

	public List<Map<String, Object>> getData(){
		return  data;
	}

	class removeClick implements OnClickListener {
		private int position;
		public removeClick(int position) {
			super();
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// The position was captured at bind time; notifyDataSetChanged rebinds the rows,
			// giving each listener its new position after the shift.
			data.remove(position);
			notifyDataSetChanged();
		}
	}


}
