/*
 * Adapter for a single-choice list of card options. Each row is a CheckTextView that shows the
 * name and the spend amount in yuan. Tapping a row clears every checkbox it has created, checks
 * the tapped one, remembers that row's item and writes the amount into an outside TextView.
 * getView restores the check mark from the remembered item, so recycled rows stay correct.
 * getCheckedData exposes the choice to the hosting screen.
 */
package com.prironia.ewash.view.user.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prironia.ewash.R;
import com.prironia.ewash.model.account.AccountCardsModel;
import com.prironia.ewash.view.framework.weight.CheckTextView;

import java.util.ArrayList;
import java.util.List;

public class AccountCardAdapter extends BaseAdapter implements View.OnClickListener {

	private List<AccountCardsModel.Data> datas;
	private Context context;
	private TextView scoreView;
	/**
	 * Holds one checkbox per row view ever built; since rows are recycled, it covers every visible
	 * row that onClick must clear.
	 */
	private List<CheckBox> checkBoxes = new ArrayList<CheckBox>();
	/**
	 * Null until the first tap; getView compares by reference against it.
	 */
	private AccountCardsModel.Data checkedData;

	public AccountCardAdapter(Context context,
			List<AccountCardsModel.Data> datas, TextView scoreView) {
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
			// The checkbox ignores taps, so the checked state changes only through the row's
			// onClick.
			holder.check.setClickable(false);
			holder.name.setTextColor(context.getResources().getColor(R.color.black));
			holder.description.setVisibility(View.GONE);
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        // Margins here are in pixels, so the 150 offset for the amount text is not
	        // density-scaled.
	        lp.setMargins(150, 0, 0, 0);
	        holder.content.setLayoutParams(lp);
			
			checkBoxes.add(holder.check);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		AccountCardsModel.Data data = datas.get(position);
		holder.name.setText(data.getName());
		holder.content.setText(data.getSpend() + "元");
		// Re-tagged on every bind so a recycled row points to its current item; onClick reads the
		// item from this tag.
		holder.check.setTag(data);
		// Reference equality: only the exact object stored by onClick shows as checked.
		holder.check.setChecked(data == checkedData);
		
		// The adapter handles the click of every row, while the row view itself carries the tag.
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
	public void onClick(View v) {
		setChecksFalse();
		CheckTextView checkTextView = (CheckTextView) v;
		checkTextView.getCheckBox().setChecked(true);
		checkedData = (AccountCardsModel.Data) checkTextView.getCheckBox().getTag();
		// A row whose spend is 100 sets the text to "充值: 100元".
		scoreView.setText("充值: " + checkedData.getSpend() + "元");
	}

	public AccountCardsModel.Data getCheckedData() {
		return checkedData;
	}
}
