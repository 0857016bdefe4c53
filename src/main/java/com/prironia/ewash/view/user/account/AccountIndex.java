/*
 * Account home screen: shows the cached score, requests fresh account data and lists the user's
 * cards. onCreateView wires the menu rows and the card list, starts the request, then fills the
 * score from the login info in EWashApplication. onResponse replaces that with the server value,
 * updates the cached score and shows the expiry date. When at least one card comes back, the
 * handle-card entry is hidden and the list is replaced. Tapping a card that needs a bound car but
 * has none opens ChooseCarView.
 */
package com.prironia.ewash.view.user.account;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.control.account.AccountInfoControl;
import com.prironia.ewash.model.account.AccountScoreModel;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;
import com.prironia.ewash.view.framework.weight.TextViewDescriptionView;
import com.prironia.ewash.view.user.account.adapter.AccountIndexAdapter;
import com.prironia.ewash.view.user.info.carinfo.ChooseCarView;

import java.util.ArrayList;
import java.util.List;

public class AccountIndex extends BaseFragment implements View.OnClickListener,
		Response.Listener<AccountScoreModel>, AdapterView.OnItemClickListener {

	private AccountInfoControl control;
	private View rootView;
	private AccountIndexAdapter adapter;
	/**
	 * Shared with AccountIndexAdapter; onResponse clears and refills it in place.
	 */
	private List<AccountScoreModel.Card> cards = new ArrayList<AccountScoreModel.Card>();
	private TextViewDescriptionView handle_timecard;
	private TextView account_recharge;
	private TextView expDate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		control = new AccountInfoControl(application);
	}

	@Override
	protected void setTitleFragment(BaseTopFragment headFragment,
			View.OnClickListener clickListener) {
		headFragment.setTitle(TopType.DETAIL, headFragment.getDefaultBackIcon(),
				R.string.title_account_index, View.GONE, clickListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.account_index, null);
		findViews();
		control.requestAccountInfo(this, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		account_recharge = (TextView) rootView
				.findViewById(R.id.account_index_account_score);
		expDate = (TextView) rootView.findViewById(R.id.account_index_account_date);
		// Shows the score stored at login until onResponse writes the server value.
		account_recharge.setText(application.getLoginUserInfo(EWashApplication.UserInfo.SCORE));
		return rootView;

	}

	@SuppressLint("CutPasteId")
	protected void findViews() {
		handle_timecard = (TextViewDescriptionView) rootView
				.findViewById(R.id.account_index_handle_timecard);
		handle_timecard.setOnClickListener(this);

		TextViewDescriptionView HistoryView = (TextViewDescriptionView) rootView
				.findViewById(R.id.Check_history);
		HistoryView.setOnClickListener(this);
		TextViewDescriptionView TicketView = (TextViewDescriptionView) rootView
				.findViewById(R.id.Check_ticket);
		TicketView.setOnClickListener(this);
		ListView listview = (ListView) rootView
				.findViewById(R.id.my_cardtime_list_view);
		adapter = new AccountIndexAdapter(ewashActivity, cards);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View view) {

		// Each menu row pushes its own screen onto the view stack, and other ids are ignored.
		switch (view.getId()) {
		case R.id.Check_ticket:
			replaceViewToStack(new AccountTicketView());
			break;
		case R.id.account_index_handle_timecard:
			replaceViewToStack(new AccountHandleCard());
			break;
		case R.id.Check_history:
			replaceViewToStack(new AccountHistoryView());
			break;
		default:
			break;
		}

	}

	@Override
	public void onResponse(AccountScoreModel accountScoreModel) {
		// A nonzero code only shows the server message, and the screen keeps its cached values.
		if (accountScoreModel.getCode() != 0) {
			Toast.makeText(getActivity(), accountScoreModel.getMessage(),
					Toast.LENGTH_SHORT).show();
		} else {
			AccountScoreModel.Data data = accountScoreModel.getData();
			if (data != null) {
				// Writing the score back to the application keeps the cached SCORE, read at view
				// creation, in step with the server.
				application.updateScore(data.getPoint().getAvailable());
				account_recharge.setText(data.getPoint().getAvailable());
				expDate.setText(data.getPoint().getExpdate());
				List<AccountScoreModel.Card> cardsData = data.getCard();
				// A null or empty card list leaves the previous cards and the handle-card entry as
				// they were.
				if (cardsData != null && cardsData.size() > 0) {
					handle_timecard.setVisibility(View.GONE);
					cards.clear();
					cards.addAll(cardsData);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		AccountScoreModel.Card card = (AccountScoreModel.Card) adapterView.getItemAtPosition(position);
		// bindcar is compared as the string "true". Only a card that needs a car and has an empty
		// carno opens ChooseCarView with its card number; tapping any other card does nothing.
		if (card != null && card.getBindcar() != null
				&& card.getBindcar().equals("true")
				&& card.getCarno().equals("")) {
			ChooseCarView chooseCarView = new ChooseCarView();
			chooseCarView.setCardId(card.getCardno());
			replaceViewToStack(chooseCarView);
		}
	}

}
