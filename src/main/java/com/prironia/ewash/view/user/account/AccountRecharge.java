/*
 * Runs the recharge screen. Creating the fragment requests the recharge options, and the response
 * is appended to a list shared with AccountRechargeAdapter. The radio group records the payment
 * method, and submit checks that both an option and a method are chosen before a confirm dialog
 * opens. Confirming passes the saved option and method to AccountInfoControl to get a pay order.
 * The result returns through paynotify. The fragment is the single listener for the network reply,
 * the radio group, the submit button and both dialog buttons, so all of them share payment,
 * checkedData and confirmDialog.
 */
package com.prironia.ewash.view.user.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.Response;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.control.PayStatusControl;
import com.prironia.ewash.control.account.AccountInfoControl;
import com.prironia.ewash.model.account.RechargeModel;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;
import com.prironia.ewash.view.framework.weight.ConfirmDialog;
import com.prironia.ewash.view.framework.weight.TextButtonView;
import com.prironia.ewash.view.framework.weight.TextViewDescriptionView;
import com.prironia.ewash.view.user.account.adapter.AccountRechargeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分充值页面
 */
public class AccountRecharge extends BaseFragment implements Response.Listener<RechargeModel>,
		RadioGroup.OnCheckedChangeListener, View.OnClickListener, PayStatusControl.IPayNotify {

	/**
	 * DEFAULT means the user has picked no payment method yet, and submit refuses while it holds.
	 */
	public enum Payment {
		ALI, WEIXIN, DEFAULT
	}

	private Payment payment = Payment.DEFAULT;

	/**
	 * Built anew on each valid submit; the cancel and confirm branches of onClick dismiss the most
	 * recent one.
	 */
	private ConfirmDialog confirmDialog;

	private AccountRechargeAdapter adapter;

	/**
	 * The same list instance is handed to the adapter, so onResponse only has to add to it and
	 * notify.
	 */
	private List<RechargeModel.Data> rechargeData = new ArrayList<RechargeModel.Data>();

	/**
	 * Snapshot of the adapter's selection taken at submit time; the confirm branch sends this
	 * snapshot, not a fresh read.
	 */
	private RechargeModel.Data checkedData;

	private AccountInfoControl accountInfoControl;

	// 请求网络
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		accountInfoControl = new AccountInfoControl(application);
		// The request starts before any view exists; its reply arrives in onResponse because this
		// fragment is the listener.
		accountInfoControl.getRechargeScoreList(this);
	}
	@Override
	protected void setTitleFragment(BaseTopFragment headFragment,
									View.OnClickListener clickListener) {
		headFragment.setTitle(TopType.DETAIL, headFragment.getDefaultBackIcon(),
				R.string.title_account_recharge, View.GONE, clickListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.account_recharge, null);
		findViews(view);
		return view;
	}

	protected void findViews(View view) {
		// 账号
		TextViewDescriptionView accountNumberView = (TextViewDescriptionView) view
				.findViewById(R.id.account_recharge_number);
		// 电话
		accountNumberView.getDescriptionView().setText(
				application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO));

		// 提交按钮
		TextButtonView textButtonView = (TextButtonView) view.findViewById(R.id.account_recharge_submit);
		// Routes submit clicks into onClick under the button's id framework_textbutton_button.
		textButtonView.getButton().setOnClickListener(this);

		// 积分列表
		ListView scoreListView = (ListView) view.findViewById(R.id.account_recharge_scoreList);
		// The adapter writes the chosen option's name into the submit widget's content view.
		adapter = new AccountRechargeAdapter(ewashActivity, rechargeData, textButtonView.getContentView());
		scoreListView.setAdapter(adapter);

		// 支付方式选择
		RadioGroup payGroup = (RadioGroup) view.findViewById(R.id.account_recharge_radiogroup);
		payGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onResponse(RechargeModel response) {
		// Code 0 means success; the rows are appended to what is already in the list, and a null
		// data field changes nothing.
		if (response.getCode() == 0) {
			if (response.getData() != null) {
				rechargeData.addAll(response.getData());
				adapter.notifyDataSetChanged();
			}
		} else {
			// Any non-zero code shows the server's message and leaves the list unchanged.
			Toast.makeText(ewashActivity, response.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An id other than the two pay buttons leaves payment as it was.
		switch (checkedId) {
		case R.id.account_recharge_pay_ali: // 支付宝

			payment = Payment.ALI;
			break;
		case R.id.account_recharge_pay_weixin: // 微信

			payment = Payment.WEIXIN;
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.framework_textbutton_button: // 提交按钮 数据
			// Null when no row has been tapped, which the first branch reports.
			checkedData = adapter.getCheckedData();
			if (checkedData == null) {
				Toast.makeText(ewashActivity, "请选择充值积分", Toast.LENGTH_SHORT).show();
			} else if (payment == Payment.DEFAULT) {
				Toast.makeText(ewashActivity, "请选择支付方式", Toast.LENGTH_SHORT).show();
			} else {
				// This fragment is passed as the listener for both buttons, so their clicks come
				// back here under the dialog ids.
				confirmDialog = new ConfirmDialog()
						.onCreate(ewashActivity)
						.setContent("是否确定充值?").setCancel("取消", this)
						.setSuccess("确定", this);
				confirmDialog.showDialog();
			}
			break;
		case R.id.confirm_dialog_cancel: // 取消

			confirmDialog.dismissDialog();
			break;
		case R.id.confirm_dialog_success: // 确定

			confirmDialog.dismissDialog();
			// The base class's loading and message dialogs are passed along; the outcome comes
			// back through paynotify.
			accountInfoControl.getPayOrderId(ewashActivity, checkedData, payment, this, loadingDialog, messageDialog);
			break;
		}
	}
	
	@Override
	public void paynotify(String orderId, boolean success) {
		// Success leaves the screen; failure shows a toast and keeps the form so the user can
		// retry.
		if (success) {
			
			viewToBack();
		}else {
			Toast.makeText(ewashActivity, "充值失败", Toast.LENGTH_SHORT).show();
		}
	}
}
