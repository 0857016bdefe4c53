/*
 * Binds the user's cards into rows that show the card name, the remaining uses and the expiry
 * text, and reuses row views through a Holder stored in each view's tag.
 */
package com.prironia.ewash.view.user.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prironia.ewash.R;
import com.prironia.ewash.model.account.AccountScoreModel;

import java.util.List;

public class AccountIndexAdapter extends BaseAdapter {

	private Context context;
	private List<AccountScoreModel.Card> cards;
	
	public AccountIndexAdapter(Context context, List<AccountScoreModel.Card> cards) {
		this.context = context;
		this.cards = cards;
	}
	
	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public Object getItem(int position) {
		return cards.get(position);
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
			// Inflated without a parent; the ListView attaches the returned view itself.
			convertView = View.inflate(context, R.layout.account_index_card_adapter
					, null);
			holder.name = (TextView) convertView.findViewById(R.id.account_index_card_name);
			holder.state = (TextView) convertView.findViewById(R.id.account_index_card_state);
			holder.date = (TextView) convertView.findViewById(R.id.account_index_card_date);
			
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		AccountScoreModel.Card card = cards.get(position);
		holder.name.setText(card.getCardname());
		// For example, a card with 3 uses left shows "剩余: 3次".
		holder.state.setText("剩余: " + card.getTimes() + "次");
		// An empty expiry string means the card is not yet activated and shows the first-use text;
		// a null value would throw here.
		holder.date.setText(card.getExpdate().equals("") ? "到期时间: 首次使用后激活" : "到期时间: " + card.getExpdate());
		
		return convertView;
	}
	
	public class Holder {
		private TextView name;
		private TextView state;
		private TextView date;
	}

}
