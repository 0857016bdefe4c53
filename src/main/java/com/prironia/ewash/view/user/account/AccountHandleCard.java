/*
 * Lets the user pay for a card. It requests card offers at creation, lists them through
 * AccountCardAdapter and records the payment method from a radio group. On submit it checks that a
 * card and a method are chosen, then asks for confirmation. Confirming hands the card, the method
 * and the dialogs to HandleCardControl.PayCard, and the result comes back through paynotify. The
 * fragment is the listener for the submit button, the dialog buttons and the rules link, so
 * onClick dispatches on view id.
 */
package com.prironia.ewash.view.user.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.control.PayStatusControl;
import com.prironia.ewash.control.account.HandleCardControl;
import com.prironia.ewash.model.account.AccountCardsModel;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;
import com.prironia.ewash.view.framework.weight.ConfirmDialog;
import com.prironia.ewash.view.framework.weight.TextButtonView;
import com.prironia.ewash.view.framework.weight.TextViewDescriptionView;
import com.prironia.ewash.view.web.WebIndexView;
import com.prironia.ewash.view.user.account.adapter.AccountCardAdapter;

import java.util.ArrayList;
import java.util.List;

public class AccountHandleCard extends BaseFragment implements
		View.OnClickListener, Response.Listener<AccountCardsModel>,
		RadioGroup.OnCheckedChangeListener, PayStatusControl.IPayNotify {

	private HandleCardControl control;
	/**
	 * The adapter reads this same list, so onResponse only appends to it and notifies.
	 */
	private List<AccountCardsModel.Data> cardsData = new ArrayList<AccountCardsModel.Data>();
	private AccountCardAdapter adapter;
	private ConfirmDialog confirmDialog;
	private AccountCardsModel.Data checkedData;

	/**
	 * DEFAULT means no method is picked yet, and submit refuses to continue while it is still
	 * DEFAULT.
	 */
	private Payment payment = Payment.DEFAULT;

	public enum Payment {
		ALI, WEIXIN, DEFAULT
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		control = new HandleCardControl(application);
		// The card request starts before the view exists, and its reply arrives in onResponse.
		control.getCardTimeInfo(this);
	}

	@Override
	protected void setTitleFragment(BaseTopFragment headFragment,
			View.OnClickListener clickListener) {
		headFragment.setTitle(TopType.DETAIL, headFragment.getDefaultBackIcon(),
				R.string.title_account_handleTimeCard, View.GONE, clickListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.account_handle_timecard,
				null);
		findViews(rootView);
		return rootView;
	}

	protected void findViews(View rootView) {
		TextViewDescriptionView phoneNoView = (TextViewDescriptionView) rootView
				.findViewById(R.id.account_handle_phoneNo);
		phoneNoView.getDescriptionView().setText(
				application
						.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO));

		TextButtonView textButtonView = (TextButtonView) rootView
				.findViewById(R.id.account_handle_submit);
		textButtonView.getButton().setOnClickListener(this);

		ListView scoreListView = (ListView) rootView
				.findViewById(R.id.account_handle_listview);
		adapter = new AccountCardAdapter(ewashActivity, cardsData,
				textButtonView.getContentView());
		scoreListView.setAdapter(adapter);

		RadioGroup payGroup = (RadioGroup) rootView
				.findViewById(R.id.account_handle_radiogroup);
		payGroup.setOnCheckedChangeListener(this);

		TextView handleDescription = (TextView) rootView
				.findViewById(R.id.account_handle_description);
		handleDescription.setOnClickListener(this);
	}

	@Override
	public void onResponse(AccountCardsModel accountCardsModel) {
		// Code 0 means success. A successful reply with null data is ignored, and repeated replies
		// append rather than replace.
		if (accountCardsModel.getCode() == 0) {
			if (accountCardsModel.getData() != null) {
				cardsData.addAll(accountCardsModel.getData());
				adapter.notifyDataSetChanged();
			}
		} else {
			Toast.makeText(ewashActivity, accountCardsModel.getMessage(),
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
		switch (checkId) {
		case R.id.account_handle_pay_ali:
			payment = Payment.ALI;
			break;
		case R.id.account_handle_pay_weixin:
			payment = Payment.WEIXIN;
			break;
		// Any other checked id leaves the previous payment unchanged.
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Matches the button inside TextButtonView, whose listener was set to this in findViews.
		// The card is validated first, then the payment; each failure shows a toast and returns
		// without opening the dialog.
		case R.id.framework_textbutton_button:
			checkedData = adapter.getCheckedData();
			if (checkedData == null) {
				Toast.makeText(ewashActivity, "请选择洗车卡", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (payment == Payment.DEFAULT) {
				Toast.makeText(ewashActivity, "请选择支付方式", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// Both dialog buttons route back to onClick, where their ids pick confirm or cancel.
			// checkedData stays stored for the confirm branch.
			confirmDialog = new ConfirmDialog().onCreate(ewashActivity)
					.setContent("是否确定充值?").setCancel("取消", this)
					.setSuccess("确定", this);
			confirmDialog.showDialog();
			break;
		case R.id.confirm_dialog_success:
			confirmDialog.dismissDialog();
			// Uses the checkedData captured at submit. This fragment is also passed as the
			// IPayNotify that receives the outcome.
			control.PayCard(ewashActivity, checkedData, payment, this,
					loadingDialog, messageDialog);
			break;
		case R.id.confirm_dialog_cancel:
			confirmDialog.dismissDialog();
			break;
		case R.id.account_handle_description:
			// The rules link pushes a web view with a fixed page and title onto the view stack.
			WebIndexView indexView = new WebIndexView();
			indexView.setPage(
					"http://oa.carwash.example/appweb.php?id=6"
					, "办卡规则");
			replaceViewToStack(indexView);
			break;
		default:
			break;
		}
	}

	@Override
	public void paynotify(String orderId, boolean success) {
		if (success) {
			// Success pops this screen. Failure shows a toast and stays, keeping the selections
			// for a retry.
			viewToBack();
		} else {
			Toast.makeText(ewashActivity, "充值失败", Toast.LENGTH_SHORT).show();
		}
	}

}
