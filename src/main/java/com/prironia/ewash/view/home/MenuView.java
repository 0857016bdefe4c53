/*
 * Shows the user-info panel: it inflates the userinfo layout, wires an options grid and two click
 * targets, and fills name, phone and balance from the login info held by EWashApplication whenever
 * refreshUserData is called. Clicking the header row toggles the host EWashActivity's sliding
 * menu. toIntentView opens OptionsActivity on the requested fragment, but swaps in another
 * fragment id when no phone number is stored. onCreateContextView must run before refreshUserData,
 * because it sets the TextView and application fields that refresh reads.
 */
package com.prironia.ewash.view.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.ixrivia.developer.sdk.view.weight.NoSlideGridView;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.activity.OptionsActivity;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.view.adapter.GridViewAdapter;

import org.json.JSONObject;

public class MenuView extends BasicControlFragment implements AdapterView.OnItemClickListener,View.OnClickListener{

	private TextView username, phoneNo, account, call;
	private EWashApplication application;
	private EWashActivity  ewashActivity;
	@Override
	protected void onNetResponse(JSONObject respones, Enum<?> reqCode) {
		
		
	}

	@Override
	protected void onCustomTopFrameView(CustomTopFragment topfragment,
			CustomBottomFragment bottomfragment) {
		
		
	}

	@Override
	protected View onCreateContextView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		setUseProgressFragment(false);
		// Both casts throw ClassCastException unless the fragment sits in an EWashActivity inside
		// an EWashApplication; onClick relies on ewashActivity for the sliding menu.
		ewashActivity = (EWashActivity) this.getActivity();
		application = (EWashApplication) this.getActivity().getApplicationContext();
		
		View userinfo_view = inflater.inflate(R.layout.userinfo, null);
		username = (TextView) userinfo_view.findViewById(R.id.userinfo_username);
		phoneNo = (TextView) userinfo_view.findViewById(R.id.userinfo_phoneNo);
		account = (TextView) userinfo_view.findViewById(R.id.userinfo_account);
		call = (TextView) userinfo_view.findViewById(R.id.userinfo_service_call);
		// Both the recharge entry and the header row report to onClick, which handles only the
		// header id.
		userinfo_view.findViewById(R.id.userinfo_account_recharge).setOnClickListener(this);
		userinfo_view.findViewById(R.id.userinfo_linear).setOnClickListener(this);
		NoSlideGridView userinfo_options = (NoSlideGridView) userinfo_view.findViewById(R.id.id_general_gridview);
		// Grid labels come from the userinfo_options string array and are handed to
		// GridViewAdapter together with five icon ids.
		userinfo_options.setAdapter(new GridViewAdapter(
				this.getActivity(),
				getResources().getStringArray(R.array.userinfo_options),
				new int[] {
						R.drawable.userinfo_account_icon,
						R.drawable.userinfo_now_orders_icon,
						R.drawable.userinfo_coupon_icon,
						R.drawable.userinfo_message_icon,
						R.drawable.userinfo_more_icon
						}));
		userinfo_options.setOnItemClickListener(this);
		return userinfo_view;
	}
	public void refreshUserData() {

		// Reads the stored values on every call, so calling this after login or logout redraws the
		// panel from the current application state.
		String usern = application.getLoginUserInfo(EWashApplication.UserInfo.USERNAME);
		String phone = application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO);
		String score = application.getLoginUserInfo(EWashApplication.UserInfo.SCORE);
		if (usern == null || usern.equals("") && phone == null || "".equals(phone)) {
			username.setText("未登录");
			phoneNo.setVisibility(View.GONE);
		} else {
			username.setText(usern);
			phoneNo.setVisibility(View.VISIBLE);
		}
		phoneNo.setText(phone);
		// A missing or empty score shows as 0.00, so the balance line reads 账户余额:0.00积分.
		if (score == null || score.equals("")) {
			score = "0.00";
		} else {
			score = application.getLoginUserInfo(EWashApplication.UserInfo.SCORE);
		}
		account.setText("账户余额:" + score + "积分");
	}
	


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.userinfo_linear:
			ewashActivity.getSlidingMenu().toggle();
			break;
		}
	}
	@Override
	protected void toIntentView(int fragemtId, Bundle bundle) {
		EWashApplication application = (EWashApplication) getActivity().getApplicationContext();
		// Only a null phone number replaces the fragment id here; an empty string keeps the
		// requested one.
		String phoneNo = application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO);
		// Not logged in: open the login page instead
		if (phoneNo == null) {
			fragemtId = 251723777;
		}
		Intent intent = new Intent(getActivity(), OptionsActivity.class);
		// OptionsActivity receives the fragment id under action_fragment and the caller's bundle
		// under Bundle.
		intent.putExtra("action_fragment", fragemtId);
		intent.putExtra("Bundle", bundle);
		startActivity(intent);
	}
}
