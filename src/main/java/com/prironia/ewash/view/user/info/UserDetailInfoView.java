/*
 * Shows the logged-in user's phone number, nickname, cars and addresses as read-only data, with an
 * exit button. Each view creation asks UserInfoControl for the profile, and userInfoData fills the
 * two lists. The title's edit button opens EditUserInfoView. Exiting goes through a confirm dialog
 * whose success button clears the application caches and goes back.
 */
package com.prironia.ewash.view.user.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.control.userinfo.UserInfoControl;
import com.prironia.ewash.model.UserInfoModel;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;
import com.prironia.ewash.view.framework.weight.ConfirmDialog;
import com.prironia.ewash.view.framework.weight.TextViewDescriptionView;
import com.prironia.ewash.view.user.info.adapter.AddressInfoAdapter;
import com.prironia.ewash.view.user.info.adapter.CarInfoAdapter;

/**
 * 个人数据界面(详细信息界面)
 * 
 */
public class UserDetailInfoView extends BaseFragment implements View.OnClickListener,
		UserInfoControl.NotifyUserInfo {
	private ListView carInfoListView;
	private ListView addressListView;
	private TextViewDescriptionView nickName;
	private TextViewDescriptionView phoneNum;
	private BaseTopFragment headFragment;
	private UserInfoControl control;
	/**
	 * Built once in onCreate with this fragment as the listener for both of its buttons, so their
	 * clicks arrive in onClick.
	 */
	private ConfirmDialog confirmDialog;

	/**
	 * 创建退出确认对话框
	 * 
	 * */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Dismissed in userInfoData when the profile arrives.
		loadingDialog.showDialog();
		confirmDialog = new ConfirmDialog().onCreate(ewashActivity)
				.setContent("确定要退出?").setCancel("取消", this)
				.setSuccess("退出", this);
		control = new UserInfoControl(application);
	}

	@Override
	protected void setTitleFragment(BaseTopFragment headFragment,
			View.OnClickListener onClickListener) {
		headFragment.setTitle(TopType.DETAIL, headFragment.getDefaultBackIcon(),
				R.string.title_userinfo, R.string.edit, this);
		// Stored so onClick can compare clicks against the back button's id.
		this.headFragment = headFragment;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; a new view is built, and the profile requested, on every
		// onCreateView.
		View rootView = inflater.inflate(R.layout.userinfo_detail_info, null);
		findViews(rootView);
		control.requestUserInfo(
				application.getLoginUserInfo(EWashApplication.UserInfo.ID), this,true);
		return rootView;
	}

	/**
	 * 加载页面
	 * 
	 * @param rootView
	 */
	protected void findViews(View rootView) {
		carInfoListView = (ListView) rootView
				.findViewById(R.id.userinfo_detail_carinfoList);
		addressListView = (ListView) rootView
				.findViewById(R.id.userinfo_detail_addressList);
		phoneNum = (TextViewDescriptionView) rootView
				.findViewById(R.id.userinfo_detail_phoneNum);
		nickName = (TextViewDescriptionView) rootView
				.findViewById(R.id.userinfo_detail_nickName);
		Button exitBtn = (Button) rootView.findViewById(R.id.userinfo_edit_exit);
		exitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only shows the dialog; the choice is handled by the dialog buttons in onClick.
				confirmDialog.showDialog();
			}
		});
	}

	/**
	 * 返回、退出对话框与编辑按钮监听
	 * 
	 * */
	@Override
	public void onClick(View arg0) {
		if (arg0.getId() == headFragment.getBackViewId()) {
			viewToBack();
		} else if (arg0.getId() == R.id.confirm_dialog_success) {
			confirmDialog.dismissDialog();
			// Clears the application's cached data before leaving the screen.
			application.clearCaches();
			viewToBack();
		} else if(arg0.getId() ==R.id.confirm_dialog_cancel){
			confirmDialog.dismissDialog();
		}
		else {
			// Any other click, which includes the title's edit button, opens the edit screen.
			replaceViewToStack(new EditUserInfoView());
		}
	}

	@Override
	public void notifyData(int status) {
	}

	/**
	 * ListView适配数据
	 * 
	 * @param infoModel
	 * 
	 * */
	@Override
	public void userInfoData(UserInfoModel infoModel) {
		loadingDialog.dismissDialog();
		if (infoModel != null) {
			// The phone number is taken from the stored login info rather than from the model.
			phoneNum.getDescriptionView().setText(application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO));
			nickName.getDescriptionView().setText(infoModel.getUsername());
			CarInfoAdapter carInfoAdapter = new CarInfoAdapter(ewashActivity,
					infoModel);
			AddressInfoAdapter addressAdapter = new AddressInfoAdapter(
					ewashActivity, infoModel);
			carInfoListView.setAdapter(carInfoAdapter);
			addressListView.setAdapter(addressAdapter);
		}
	}


}
