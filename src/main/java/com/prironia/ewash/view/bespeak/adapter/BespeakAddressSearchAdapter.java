/*
 * Lists map search tips, each showing the tip's name and district, and marks at most one row with
 * the checked drawable. A tap does not move the mark; it only reports the position and Tip to
 * ICheckNotify. The mark changes only when the owner calls setChecked, which stores the position
 * and redraws the list.
 */
package com.prironia.ewash.view.bespeak.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.prironia.ewash.R;

import java.util.List;

@SuppressLint({ "UseSparseArrays", "NewApi" })
public class BespeakAddressSearchAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<Tip> data;
	private ICheckNotify notify;
	// -1 matches no list position, so no row is marked until setChecked is called.
	private int checkPosition=-1;

	public interface ICheckNotify {
		public void notifyChecked(int position, Tip tip);
	}

	public BespeakAddressSearchAdapter(Context context, List<Tip> data,
			ICheckNotify adapterCheckNotify) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.data = data;
		this.notify = adapterCheckNotify;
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
					R.layout.bespeak_address_search_adapter, null);
			holder.content = (TextView) convertView
					.findViewById(R.id.bespeak_search_content);
			holder.description = (TextView) convertView
					.findViewById(R.id.bespeak_search_description);
			holder.check = (TextView) convertView
					.findViewById(R.id.bespeak_search_check);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The listener is recreated on each bind so a recycled row reports the position it now
		// shows.
		convertView.setOnClickListener(new OnClickCheck(position));// select
																	// a
																	// address
		Tip item = data.get(position);
		holder.content.setText(item.getName());
		holder.description.setText(item.getDistrict());
		// The background is cleared first because a recycled view may still carry the mark from
		// the position it showed before.
		holder.check.setBackground(null);
		if(position==checkPosition)
			holder.check.setBackground(context.getResources().getDrawable(R.drawable.carwash_popview_checked));
		return convertView;
	}
	
	// Any int is accepted; a value outside 0..count-1 leaves every row unmarked after the redraw.
	public void setChecked(int position)
	{
		checkPosition=position;
		notifyDataSetChanged();
	}

	public class Holder {
		public TextView content;
		public TextView description;
		public TextView check;
	}

	class OnClickCheck implements View.OnClickListener {// single+check
		private int checkId;

		public OnClickCheck(int checkId) {
			this.checkId = checkId;
		}

		@Override
		public void onClick(View arg0) {
			// Only forwards the tap; checkPosition stays as it is until the receiver calls
			// setChecked.
			notify.notifyChecked(checkId, data.get(checkId));
		}
	}

}
