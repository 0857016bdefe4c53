/*
 * Binds a list of Vouch items to list rows, colouring each row by item kind and letting the user
 * tick at most one item. Rows are recycled through a Holder kept in the view tag. Each checkbox
 * gets a position-bound listener that rewrites the selected flags on the shared list and redraws
 * every row from them.
 */
package com.prironia.ewash.view.vouch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prironia.ewash.R;
import com.prironia.ewash.view.vouch.model.Vouch;

import java.util.List;

public class VouchCarWashAdapter extends BaseAdapter{
	
	private Context context;
	private LayoutInflater inflater;
	private List<Vouch> list;
	/**
	 * Set to the item a click selects, and cleared to null when that item is unticked.
	 */
	private Vouch currentselect ;
	private int colorOrange;
	private int colorGreen;
	private int colorGray;
	private int colorBlue;
	public VouchCarWashAdapter(List<Vouch> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		this.inflater=LayoutInflater.from(context);
		// Colours are resolved once here rather than on every bind.
		colorOrange=context.getResources().getColor(R.color.orange_vouch);
		colorGreen=context.getResources().getColor(R.color.green_vouch);
		colorGray=context.getResources().getColor(R.color.gray_vouch);
		colorBlue=context.getResources().getColor(R.color.blue_vouch);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup arg2) {
		View view = v;
		Holder holder;
		
		// A row is inflated only when there is none to recycle; the Holder tag spares the
		// findViewById calls on later binds.
		if (null == v) {
			holder = new Holder();
			view = inflater.inflate(R.layout.vouch_carwash_adapter, null);
			holder.title = (TextView) view.findViewById(R.id.vouch_account_title);
			holder.price = (TextView) view.findViewById(R.id.vouch_account_price);
			holder.date = (TextView) view.findViewById(R.id.vouch_account_time);
			holder.description = (TextView) view
					.findViewById(R.id.vouch_account_description);
			holder.descriptionLayout = (LinearLayout) view
					.findViewById(R.id.vouch_description_layout);
			holder.backgroud = (LinearLayout) view.findViewById(R.id.vouch_account_backgroud);
			holder.vouch_rb_select=(CheckBox) view.findViewById(R.id.vouch_rb_select);
			holder.vouch_carwash_refund=(FrameLayout) view.findViewById(R.id.vouch_carwash_refund);
			holder.vouch_residue=(TextView) view.findViewById(R.id.vouch_residue);
			holder.price.getPaint().setFakeBoldText(true);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		Vouch vouch=list.get(position);
		// A recycled row may still show the last item's residue label, refund mark, description or
		// disabled checkbox, so these are reset first.
		holder.vouch_residue.setVisibility(View.GONE);
		holder.vouch_carwash_refund.setVisibility(View.GONE);
		holder.description.setText("");
		holder.date.setText(vouch.getEfftime()+"-"+vouch.getExptime());//有效期
		holder.backgroud.setEnabled(false);
		holder.vouch_rb_select.setEnabled(true);
		
		// Type 3 items show remaining uses as the price, and status 2 among them grays the row,
		// shows the refund mark and blocks selection. Other items are coupons: orange when getNums
		// is non-null, green otherwise.
		if (vouch.getType() == 3) {
			holder.vouch_residue.setVisibility(View.VISIBLE);
			if (vouch.getStatus()==2) {
				holder.vouch_rb_select.setEnabled(false);
				holder.backgroud.setBackgroundColor(colorGray);
				holder.vouch_carwash_refund.setVisibility(View.VISIBLE);
			} else {
				holder.backgroud.setBackgroundColor(colorBlue);
			}
			holder.price.setText(vouch.getRemainTimes()+"次");
		} else {// 优惠券
			if (vouch.getNums()!=null) {
				holder.backgroud.setBackgroundColor(colorOrange);
			} else {
				holder.backgroud.setBackgroundColor(colorGreen);
			}
			holder.description.setText(vouch.getContent());
			holder.price.setText("￥"+vouch.getAmout());
		}
		holder.title.setText(vouch.getTitle());
		if (vouch.getSelected()==1) {
			holder.vouch_rb_select.setChecked(true);
		} else {
			holder.vouch_rb_select.setChecked(false);
		}
		// A new listener on each bind makes a recycled checkbox report its current position.
		holder.vouch_rb_select.setOnClickListener(new IVouchOnCheckedListener(position));
		return view;
	}
	
	public class Holder {
		private TextView title;
		private TextView date;
		private TextView price;
		private TextView priceicon;
		private TextView description;
		private TextView vouchtype;
		private TextView tickettype;
		private LinearLayout descriptionLayout;
		private LinearLayout backgroud;
		private CheckBox vouch_rb_select;
		private TextView vouch_residue;
		private FrameLayout vouch_carwash_refund;
	}
	class IVouchOnCheckedListener implements View.OnClickListener{
		private int position;
		
		public IVouchOnCheckedListener(int positon) {
			super();
			this.position = positon;
		}

		@Override
		public void onClick(View arg0) {
			// Clicks on type 3 status 2 items do nothing, matching their disabled checkbox.
			if (list.get(position).getType() == 3 && list.get(position).getStatus() == 2) {
			} else {
				CheckBox rb=(CheckBox) arg0;
				// Selection is single: clicking the selected item clears it, and clicking another
				// sets every flag to 0 except this one. With items 0 to 2 and item 0 selected,
				// clicking item 2 leaves flags 0, 0, 1.
				if (list.get(position).getSelected()==1) {
					rb.setChecked(false);
					list.get(position).setSelected(0);
					currentselect=null;
				} else {
					rb.setChecked(true);
					for (int i = 0; i < list.size(); i++) {
						if (i!=position) {
							list.get(i).setSelected(0);
						} else {
							list.get(i).setSelected(1);
							currentselect=list.get(i);
						}
					}
				}
				// Redraws all rows so the other checkboxes lose their tick to match the flags.
				VouchCarWashAdapter.this.notifyDataSetChanged();
			}
		}
		
	}
	
	private String getTicketType(String tickettype) {
		String type = null;
		switch (Integer.valueOf(tickettype)) {
		case 1:
			type = "立减券-到店洗车";
			break;
		case 2:
			type = "付款券";
			break;
		default:
			break;
		}
		return type;
	}
	
}
