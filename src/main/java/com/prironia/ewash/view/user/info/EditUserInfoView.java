/*
 * Lets the logged-in user edit their nickname and open screens that add a car or an address.
 * UserInfoControl loads the profile into two adapters through userInfoData, on every resume and
 * after each add callback. The title's function button sends the nickname and sex through
 * editUsrInfo, and notifyData with status 0 caches the name and goes back. The root view is kept
 * across view rebuilds and cleared in onDestroy.
 */
package com.prironia.ewash.view.user.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.control.userinfo.UserInfoControl;
import com.prironia.ewash.model.AddressInfoModel;
import com.prironia.ewash.model.CarInfoModel;
import com.prironia.ewash.model.UserInfoModel;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;
import com.prironia.ewash.view.framework.weight.IconTextView;
import com.prironia.ewash.view.framework.weight.TextViewDescriptionView;
import com.prironia.ewash.view.user.info.adapter.EditCarInfoAdapter;
import com.prironia.ewash.view.user.info.adapter.EditUserInfoAddAdapter;
import com.prironia.ewash.view.user.info.address.AddressInfoView;
import com.prironia.ewash.view.user.info.carinfo.CarInfoView;

/**
 * Acts as the title bar's click listener, as UserInfoControl's callback target, and as the
 * IAddUserInfoListener handed to the add screens so they can trigger a reload.
 */
public class EditUserInfoView extends BaseFragment implements View.OnClickListener,
		UserInfoControl.NotifyUserInfo, IAddUserInfoListener {
	private ListView addressListView;
	private EditText userName;
	private RadioButton radioMan;
	private RadioButton radioLady;
	private BaseTopFragment headFragment;

	private EditUserInfoAddAdapter addAdapter;
	private EditCarInfoAdapter carAdapter;
	private ListView carInfoListView;
	/**
	 * Passed as the sex argument to editUsrInfo when saving.
	 */
	private String sex = "1";
	private UserInfoControl control;

	/**
	 * Kept across onCreateView calls so the inflated layout and its listeners survive when the
	 * view is rebuilt from the back stack; reset in onDestroy.
	 */
	private View rootView;

	@Override
	protected void setTitleFragment(BaseTopFragment headFragment,
			View.OnClickListener onClickListener) {
		this.headFragment = headFragment;
		// The function button shows the finished label, and its click reaches onClick here to
		// trigger the save.
		headFragment.setTitle(TopType.DETAIL, headFragment.getDefaultBackIcon(),
				R.string.title_userinfo, R.string.finished, this);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shown before the first load; userInfoData dismisses it when the profile arrives.
		loadingDialog.showDialog();
		control = new UserInfoControl(application);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// findViews runs only on the first inflate, so the click listeners are attached once.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.userinfo_edit, container,
					false);
			findViews(rootView);
		} else {
			// A reused view may still be attached to its previous container, and Android refuses
			// to add a view that already has a parent, so it is detached first.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the profile on every resume, which refreshes both lists after returning from the
		// add-car or add-address screen.
		control.requestUserInfo(
				application.getLoginUserInfo(EWashApplication.UserInfo.ID), EditUserInfoView.this,false);
	}

	protected void findViews(View rootView) {
		carInfoListView = (ListView) rootView
				.findViewById(R.id.userinfo_edit_carinfoList);
		addressListView = (ListView) rootView
				.findViewById(R.id.userinfo_edit_address);
		userName = (EditText) rootView
				.findViewById(R.id.userinfo_edit_nickName);
	
		TextViewDescriptionView phoneNo = (TextViewDescriptionView) rootView
				.findViewById(R.id.userinfo_edit_phoneNo);
		// The phone number comes from the stored login info, not from the profile response, so it
		// is filled before any load finishes.
		phoneNo.getDescriptionView().setText(
				application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO));
		IconTextView addCarInfo = (IconTextView) rootView
				.findViewById(R.id.userinfo_edit_addCarInfo);
		addCarInfo.setOnClickListener(this);
		IconTextView addAddressInfo = (IconTextView) rootView
				.findViewById(R.id.userinfo_edit_addAddressInfo);
		addAddressInfo.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		// These are separate if statements rather than else-if, so every click also reaches the
		// switch below.
		if (view.getId() == headFragment.getBackViewId()) {
			viewToBack();
		}

		if (view.getId() == headFragment.getFunctionViewId()) {

			// Dismissed in notifyData once the save reports back.
			loadingDialog.showDialog();
			UserInfoControl control = new UserInfoControl(application);
			control.editUsrInfo(
					application.getLoginUserInfo(EWashApplication.UserInfo.ID),
					userName.getText().toString(), sex, this);
		}
		switch (view.getId()) {
		case R.id.userinfo_edit_addCarInfo:
			CarInfoView carInfoView = new CarInfoView();
			// Registering this fragment lets the add screen call setCar or setAddress, which
			// refetches the profile.
			carInfoView.setAddressAddSuccessListener(this);
			replaceViewToStack(carInfoView);
			break;
		case R.id.userinfo_edit_addAddressInfo:
			AddressInfoView addressInfoView = new AddressInfoView();
			Bundle bundle = new Bundle();
			bundle.putString("address_add", null);
			addressInfoView.setArguments(bundle);
			addressInfoView.setAddressAddSuccessListener(this);
			replaceViewToStack(addressInfoView);
			break;
		}
	}

	@Override
	public void notifyData(int status) {
		loadingDialog.dismissDialog();
		// Only status 0 caches the new nickname and leaves the screen; any other status just
		// closes the loading dialog and stays here.
		if (status == 0) {
			application.cache.put("prironia_cacheUsername", userName.getText()
					.toString());
			viewToBack();
		}
	}

	@Override
	public void userInfoData(UserInfoModel infoModel) {
		loadingDialog.dismissDialog();
		// A null model leaves the fields and lists as they were.
		if (infoModel != null) {
			userName.setText(infoModel.getUsername());
		
			// New adapters are built on each load, so a reload replaces both lists completely.
			addAdapter = new EditUserInfoAddAdapter(application, ewashActivity,
					infoModel);
			addressListView.setAdapter(addAdapter);

			carAdapter = new EditCarInfoAdapter(application, ewashActivity,
					infoModel);
			carInfoListView.setAdapter(carAdapter);
		}
	}

	@Override
	public void setAddress(AddressInfoModel addressInfoModel) {
		// Both add callbacks ignore the passed model and refetch the whole profile, passing true
		// where onResume passes false.
		control.requestUserInfo(
				application.getLoginUserInfo(EWashApplication.UserInfo.ID), EditUserInfoView.this,true);
	}

	@Override
	public void setCar(CarInfoModel carInfoModel) {
		control.requestUserInfo(
				application.getLoginUserInfo(EWashApplication.UserInfo.ID), EditUserInfoView.this,true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropping the cached view means a later onCreateView on this instance inflates and wires
		// a fresh layout.
		rootView = null;
	}
}
