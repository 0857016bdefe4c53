/*
 * Multi-select list of extra products. A Boolean list parallel to the data holds each row's
 * checked state. A checkbox tap stores its new state and rebuilds the list of checked products,
 * which goes to BespeakIndexNotify.setCheckedProducts. clearAll resets every flag and reports an
 * empty selection. Every row shows the same fixed label whatever the product.
 */
package com.prironia.ewash.view.bespeak.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.prironia.ewash.R;
import com.prironia.ewash.model.BespeakIndexModel.BespeakProduct;
import com.prironia.ewash.view.bespeak.viewinterface.BespeakIndexNotify;

import java.util.ArrayList;
import java.util.List;

public class IndexProdcutAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<BespeakProduct> data;
	/**
	 * Index i holds the state of data item i; initCheck sizes the list to the data.
	 */
	private List<Boolean> checked = new ArrayList<Boolean>();
	/**
	 * The same list instance is cleared, refilled and passed to the callback each time, so the
	 * receiver's reference changes with later taps.
	 */
	private List<BespeakProduct> checedProducts = new ArrayList<BespeakProduct>();

	private BespeakIndexNotify adapterCheckNotify;

	public IndexProdcutAdapter(Context context, List<BespeakProduct> data,
			BespeakIndexNotify adapterCheckNotify) {
		this.data = data;
		this.adapterCheckNotify = adapterCheckNotify;
		inflater = LayoutInflater.from(context);
		// Must run before the first getView, which reads checked.get(position).
		initCheck();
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
		if (null == convertView) {
			holder = new Holder();
			convertView = inflater.inflate(
					R.layout.bespeak_index_product_adapter, null);
			holder.checkbox = (CheckBox) convertView
					.findViewById(R.id.bespeak_index_product_item);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Rebound on each bind so a recycled checkbox updates the slot for the position it now
		// shows.
		holder.checkbox.setOnClickListener(new OnClickCheck(position));
		BespeakProduct item = data.get(position);// 不用
		holder.checkbox.setChecked(checked.get(position));
		holder.checkbox.setText("清理内饰5元");
		return convertView;
	}

	public void initCheck() {
		if (data != null) {
			// Clearing before refilling keeps the list the same size as the data instead of
			// appending to the old flags.
			checked.clear();
			for (int i = 0; i < data.size(); i++) {
				checked.add(false);
			}
		}
	}

	private void checkedProduct() {
		checedProducts.clear();
		// For example, flags [true, false, true] yield products 0 and 2 in that order.
		for (int i = 0; i < checked.size(); i++) {
			if (checked.get(i).booleanValue() == true) {
				checedProducts.add(data.get(i));
			}
		}
		adapterCheckNotify.setCheckedProducts(checedProducts);
	}

	/**
	 * No redraw is requested here, so checkboxes on screen keep their look until the list is next
	 * drawn.
	 */
	public void clearAll() {
		initCheck();
		checkedProduct();
	}

	public class Holder {
		public CheckBox checkbox;
	}

	// 适合多选
	class OnClickCheck implements View.OnClickListener {
		private int position;

		public OnClickCheck(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View arg0) {
			CheckBox obj = (CheckBox) arg0;
			// The CheckBox has already toggled itself when onClick runs, so isChecked returns the
			// new state.
			checked.set(position, obj.isChecked());
			obj.setChecked(obj.isChecked());
			checkedProduct();
		}
	}
}
