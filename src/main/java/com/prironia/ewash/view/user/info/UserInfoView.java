/*
 * Side-menu panel that shows the login state, the account score and a five-item grid of entries.
 * Taps on the grid, the profile header or the recharge button replace the home content frame with
 * the chosen fragment, add it to the back stack and toggle the sliding menu. replaceViewToStack
 * swaps in LoginView when no phone number is stored. The service-call entry asks for confirmation
 * before starting a phone call, and refreshUserData redraws the header from the application's
 * login info.
 */
package com.prironia.ewash.view.user.info;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.ixrivia.developer.sdk.view.weight.NoSlideGridView;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.view.framework.LoginView;
import com.prironia.ewash.view.framework.weight.ConfirmDialog;
import com.prironia.ewash.view.user.account.AccountIndex;
import com.prironia.ewash.view.user.account.AccountRecharge;
import com.prironia.ewash.view.adapter.GridViewAdapter;
import com.prironia.ewash.view.user.more.MessageView;
import com.prironia.ewash.view.user.more.MoreView;
import com.prironia.ewash.view.user.order.OrderViewPager;
import com.prironia.ewash.view.user.ticket.ConvertView;

public class UserInfoView extends Fragment implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	/**
	 * Set in onCreate; the cast requires the host activity to be an EWashActivity.
	 */
	private EWashActivity ewashActivity;

	private EWashApplication application;

	private TextView account;
	private TextView phoneNo;
	private TextView username;
	private TextView call;
	private ConfirmDialog cancelDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ewashActivity = (EWashActivity) getActivity();
		application = (EWashApplication) ewashActivity.getApplication();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.userinfo, null);
		username = (TextView) rootView.findViewById(R.id.userinfo_username);
		phoneNo = (TextView) rootView.findViewById(R.id.userinfo_phoneNo);
		account = (TextView) rootView.findViewById(R.id.userinfo_account);
		call=(TextView) rootView.findViewById(R.id.userinfo_service_call);
		rootView.findViewById(R.id.userinfo_account_recharge).setOnClickListener(this);
		LinearLayout infoLinear=(LinearLayout)rootView.findViewById(R.id.userinfo_linear);
		call.setOnClickListener(this);
		infoLinear.setOnClickListener(this);
		NoSlideGridView gridView = (NoSlideGridView) rootView
				.findViewById(R.id.id_general_gridview);
		// The five icons pair by position with the option strings, and onItemClick relies on the
		// same order.
		gridView.setAdapter(new GridViewAdapter(getActivity(),getResources().getStringArray(R.array.userinfo_options),new int[]{R.drawable.userinfo_account_icon,
				R.drawable.userinfo_now_orders_icon,R.drawable.userinfo_coupon_icon,R.drawable.userinfo_message_icon, R.drawable.userinfo_more_icon }));
		gridView.setOnItemClickListener(this);
		// This fragment handles both dialog buttons in onClick.
		cancelDialog = new ConfirmDialog().onCreate(getActivity())
				.setTitle(R.string.prompt).setContent("是否拨打电话？")
				.setCancel(R.string.cancel, this)
				.setSuccess(R.string.success, this);
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {

		// Positions 0 to 4 follow the grid order, and position 4 skips the login check; any other
		// position opens nothing but still toggles the menu.
		switch (arg2) {
		case 0:
			replaceViewToStack(new AccountIndex());
			break;
		case 1:
			replaceViewToStack(new OrderViewPager());
			break;
		case 2:
			replaceViewToStack(new ConvertView());
			break;
		case 3:
			replaceViewToStack(new MessageView());
			break;
		case 4:
			replaceViewToStackNoLogin(new MoreView());
			break;
		}
		ewashActivity.getSlidingMenu().toggle();
	}

	private void replaceViewToStack(Fragment fragment) {

		// With no stored phone number the requested fragment is replaced by LoginView, so the back
		// stack entry is named after LoginView.
		if (application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO) == null) {
			fragment = new LoginView();
		}

		ewashActivity
				.getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.home_content_frame, fragment)
				.addToBackStack(fragment.getClass().getName()).commit();
	}

	/**
	 * 没有添加登录拦截
	 * 
	 * @param fragment
	 */
	private void replaceViewToStackNoLogin(Fragment fragment) {

		// Same transaction as replaceViewToStack, without the login check.
		ewashActivity
				.getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.home_content_frame, fragment)
				.addToBackStack(fragment.getClass().getName()).commit();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.confirm_dialog_success:
			cancelDialog.dismissDialog();
			Intent intent = new Intent();
			// ACTION_CALL starts the call directly, so the confirm dialog is shown before this
			// step.
			intent.setAction("android.intent.action.CALL");
			intent.setData(Uri.parse("tel:4001234567"));
			startActivity(intent);
			break;
		case R.id.confirm_dialog_cancel:
			cancelDialog.dismissDialog();
			break;
		case R.id.userinfo_linear:
			replaceViewToStack(new UserDetailInfoView());
			ewashActivity.getSlidingMenu().toggle();
			break;
		case R.id.userinfo_account_recharge:
			replaceViewToStack(new AccountRecharge());
			ewashActivity.getSlidingMenu().toggle();
			break;
		case R.id.userinfo_service_call:
			cancelDialog.showDialog();
			break;
		}
		
	}

	public void refreshUserData() {
		String usernameValue = application
				.getLoginUserInfo(EWashApplication.UserInfo.USERNAME);
		String phoneNoValue = application
				.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO);
		String score = application.getLoginUserInfo(EWashApplication.UserInfo.SCORE);

		// Logged in means a username plus a non-empty phone number; for example, a username with
		// an empty phone shows the not-logged-in label and hides the phone line.
		if (usernameValue != null && phoneNoValue != null
				&& !phoneNoValue.equals("")) {
			username.setText(usernameValue);
			phoneNo.setVisibility(View.VISIBLE);
		} else {
			username.setText("未登录");
			phoneNo.setVisibility(View.GONE);
		}

		// Set in both branches, even when the phone line is hidden.
		phoneNo.setText(phoneNoValue);
		// A missing or empty score is shown as 0.00; for example, a null score produces the
		// balance label with 0.00 points. Otherwise the stored value is read again and shown as it
		// is.
		if (score == null || score.equals("")) {
			score = "0.00";
		} else {
			score = application.getLoginUserInfo(EWashApplication.UserInfo.SCORE);
		}
		account.setText("账户余额:" + score + "积分");
	}
}
