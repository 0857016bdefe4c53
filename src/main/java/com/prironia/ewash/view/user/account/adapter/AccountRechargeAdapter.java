/*
 * Adapter for a single-choice list of recharge options that shows only each option's name beside a
 * checkbox. A row tap clears every created checkbox, checks the tapped one, stores that row's item
 * and writes "充值: " plus its name into the TextView it was given. AccountRecharge reads the choice
 * through getCheckedData when the user submits. getView restores the check mark by comparing each
 * item with the stored one.
 */
package com.prironia.ewash.view.user.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prironia.ewash.R;
import com.prironia.ewash.model.account.RechargeModel;
import com.prironia.ewash.view.framework.weight.CheckTextView;

import java.util.ArrayList;
import java.util.List;

public class AccountRechargeAdapter extends BaseAdapter implements View.OnClickListener{
	
	private List<RechargeModel.Data> datas;
	private Context context;
	private TextView scoreView;
	/**
	 * One entry per row view ever built; clearing them all leaves only the tapped row checked.
	 */
	private List<CheckBox> checkBoxes = new ArrayList<CheckBox>();
	private RechargeModel.Data checkedData;
	
	public AccountRechargeAdapter(Context context, List<RechargeModel.Data> datas, TextView scoreView) {
		this.context = context;
		this.datas = datas;
		this.scoreView = scoreView;
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}
	
	@Override
	public Object getItem(int position) {
		return datas.get(position);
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
			convertView = new CheckTextView(context);
			holder.name = ((CheckTextView) convertView).getTitleView();
			holder.check = ((CheckTextView) convertView).getCheckBox();
			holder.content = ((CheckTextView) convertView).getContentView();
			holder.description = ((CheckTextView) convertView).getDescriptionView();
			// Taps pass through to the row's click listener, which alone updates checkedData.
			holder.check.setClickable(false);
			holder.name.setTextColor(context.getResources().getColor(R.color.black));
			// The content and description lines are hidden, so each row shows just the name and
			// the checkbox.
			holder.content.setVisibility(View.GONE);
			holder.description.setVisibility(View.GONE);
			checkBoxes.add(holder.check);
			
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		RechargeModel.Data data = datas.get(position);
		holder.name.setText(data.getName());
		// Re-set on every bind so a recycled row maps to its current item, which onClick reads
		// back.
		holder.check.setTag(data);
		// Reference equality; the row is checked only if it holds the very object stored by the
		// last tap.
		holder.check.setChecked(data == checkedData);
		
		convertView.setOnClickListener(this);
		return convertView;
	}
	
	public class Holder {
		public TextView name;
		public TextView content;
		public TextView description;
		public CheckBox check;
	}
	
	private void setChecksFalse() {
		for (CheckBox checkBox : checkBoxes) {
			checkBox.setChecked(false);
		}
	}
	
	@Override
	public void onClick(View v){
		setChecksFalse();
		CheckTextView checkTextView = (CheckTextView) v;
		checkTextView.getCheckBox().setChecked(true);
		checkedData = (RechargeModel.Data) checkTextView.getCheckBox().getTag();
		// An option named "100积分", for example, shows "充值: 100积分".
		scoreView.setText("充值: " + checkedData.getName());
	}
	
	public RechargeModel.Data getCheckedData() {
		return checkedData;
	}
}
