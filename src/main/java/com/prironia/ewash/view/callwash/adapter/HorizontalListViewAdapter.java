/*
 * An adapter for a horizontal list of selectable products, where each row shows an image, a name,
 * a price and a check box. Each product's isDefault flag is the selection state: rows draw from
 * it, and check-box changes write back to it. Checking a product clears the flag on the products
 * it lists as exclusive. After any change, the full set of flagged products is passed to the
 * presenter. The reportEvents flag keeps analytics events from firing when a row's check box is
 * set from the data during binding.
 */
package com.prironia.ewash.view.callwash.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.view.callwash.model.BespeakProductsModelV2;
import com.prironia.ewash.view.callwash.presenter.IBespeakIndexPresenterV2;

import java.util.ArrayList;
import java.util.List;

public class HorizontalListViewAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private IBespeakIndexPresenterV2 indexPresenterV2;

	public HorizontalListViewAdapter(Context mContext, IBespeakIndexPresenterV2 iBespeakIndexPresenterV2) {
		super();
		this.indexPresenterV2 = iBespeakIndexPresenterV2;
		this.mContext = mContext;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private List<BespeakProductsModelV2.Products> datas = new ArrayList<BespeakProductsModelV2.Products>();
	/**
	 * Replaces the contents of the adapter's own list rather than keeping the caller's list, then
	 * redraws the rows.
	 */
	public void setData(List<BespeakProductsModelV2.Products> datas) {
		this.datas.clear();
		this.datas.addAll(datas);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, not the product.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.callwash_service_horizon_item, arg2, false);
			holder.mImage = (ImageView) convertView
					.findViewById(R.id.callwash_item_iv);
			holder.mTitle = (TextView) convertView
					.findViewById(R.id.callwash_item_title);
			holder.mPrice = (TextView) convertView
					.findViewById(R.id.callwash_item_price);
			holder.check = (CheckBox) convertView
					.findViewById(R.id.callwash_item_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		final BespeakProductsModelV2.Products data = datas.get(position);
		String url;
		if (data.getIsDefault() == 0) {
			url = data.getUnProductImg();
		} else {
			url = data.getProductImg();
		}
		// The listener is replaced before setChecked, so a change caused by setChecked acts on
		// this row's position and not the one the recycled view last showed.
		holder.check.setOnCheckedChangeListener(new checkChangeListener(holder.mTitle, holder.mPrice, holder.mImage, position));
		holder.mTitle.setText(data.getDisplayName());
		holder.mPrice.setText("￥" + data.getPrice());
		// Analytics are muted while the check box is set from the data, so only user changes are
		// reported.
		reportEvents = false;
		holder.check.setChecked(data.getIsDefault() == 0 ? false : true);

		// When the last row is bound, the current selection is sent to the presenter, with
		// analytics still muted.
		if(position == datas.size()-1)
			notifySelected();
		reportEvents = true;

		// 如果不可用把字体设为灰色
		if (data.getEnabled() == 0) {
			holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.text_gray));
			holder.mPrice.setTextColor(mContext.getResources().getColor(R.color.text_gray));
			// A disabled product can't be toggled by the user, though its checked state still
			// follows isDefault.
			holder.check.setClickable(false);
		} else {
			holder.check.setClickable(true);
		}

		EWashApplication.imageLoader.displayImage(url, holder.mImage, EWashApplication.getDisplayImageOptions(-1, -1));
		return convertView;
	}
	static class ViewHolder {
		public ImageView mImage;// 图片
		public TextView mTitle;// 标题
		public TextView mPrice;// 价格
		public CheckBox check;
	}

	/**
	 * Holds the row views and the position captured when the row was bound.
	 */
	public class checkChangeListener implements CompoundButton.OnCheckedChangeListener {
		private TextView title;
		private TextView price;
		private ImageView image;
		private int position;

		public checkChangeListener(TextView title, TextView price, ImageView image, int position) {
			this.title = title;
			this.price = price;
			this.image = image;
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
			// 如果被选中
			if (arg1) {
				// 选中该项并取消与其互斥的项
				HorizontalListViewAdapter.this.changeChecked(position);
				title.setTextColor(mContext.getResources().getColor(R.color.font_blue));
				price.setTextColor(mContext.getResources().getColor(R.color.font_blue));
			} else {
				// Unchecking clears the flag, switches to the unselected image and greys the text
				// here. For checking, the selected image appears when changeChecked rebinds the
				// rows.
				datas.get(position).setIsDefault(0);
				EWashApplication.imageLoader.displayImage(datas.get(position).getUnProductImg(), image, EWashApplication.getDisplayImageOptions(-1, -1));
				title.setTextColor(mContext.getResources().getColor(R.color.text_gray));
				price.setTextColor(mContext.getResources().getColor(R.color.text_gray));
				notifySelected();
			}
		}
	}


	/**
	 * The same list object is cleared and refilled on each notifySelected, and that same object is
	 * handed to the presenter.
	 */
	private List<BespeakProductsModelV2.Products> checkedProducts = new ArrayList<BespeakProductsModelV2.Products>();
	private boolean reportEvents = true;
	/**
	 * For example, if product A lists B's id as exclusive and B is checked, checking A sets A to 1
	 * and B to 0. The rebind then draws B unchecked. Every product whose id matches is cleared,
	 * duplicates included.
	 */
	private void changeChecked(int position) {
		BespeakProductsModelV2.Products prodcuts = datas.get(position);
		prodcuts.setIsDefault(1);
		// 取得与其互斥的若干项的 id
		List<String> exclusives = prodcuts.getExclusiveProducts();
		for (int i = 0; i < exclusives.size(); i++) {
			String exclusivesId = exclusives.get(i);
			// 遍历把这些项置为非选
			for (int j = 0; j < datas.size(); j++) {
				BespeakProductsModelV2.Products checkedPro = datas.get(j);
				if (exclusivesId.equals(checkedPro.getId())) {
					checkedPro.setIsDefault(0);
				}
			}
		}
		notifyDataSetChanged();
		notifySelected();
	}
	/**
	 * Rebuilds the checked list from the isDefault flags. While reportEvents is true, it also
	 * sends one analytics event for each checked product whose display name matches one of the
	 * three listed names.
	 */
	private void notifySelected() {
		checkedProducts.clear();
		for (int j = 0; j < datas.size(); j++) {
			BespeakProductsModelV2.Products checkedPro = datas.get(j);
			if (checkedPro.getIsDefault() == 1) {//checked
				//设置友盟统计
				if (reportEvents) {
				if(checkedPro.getDisplayName().equals("普洗")){
					MobclickAgent.onEvent(mContext, "EXC5006", "上门洗车－普洗");
				}else if(checkedPro.getDisplayName().equals("镀膜洗")){
					MobclickAgent.onEvent(mContext, "EXC5008", "上门洗车－镀膜洗");
				}else if(checkedPro.getDisplayName().equals("内饰清洗")){
					MobclickAgent.onEvent(mContext, "EXC5007", "上门洗车－内饰清洗");
				}
				}

				checkedProducts.add(checkedPro);
			}
		}
		indexPresenterV2.setSelectedProducts(checkedProducts);
	}
}
