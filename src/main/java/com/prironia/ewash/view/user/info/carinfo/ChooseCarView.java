/*
 * Shows the logged-in user's cars and passes the tapped car either to a card-binding screen or
 * back to the booking flow. Every onCreateView asks UserInfoControl for the user's info, and
 * userInfoData refills carInfoData, the same list ChooseCarAdapter reads. The title's right button
 * opens CarInfoView, which reports a newly added car through setCar. setCardId selects the binding
 * branch; when no card id is set, setIBespeakDataNotify must be called before an item is tapped.
 */
package com.prironia.ewash.view.user.info.carinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.control.userinfo.UserInfoControl;
import com.prironia.ewash.model.AddressInfoModel;
import com.prironia.ewash.model.CarInfoModel;
import com.prironia.ewash.model.UserInfoModel;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;
import com.prironia.ewash.view.framework.weight.NoDataView;
import com.prironia.ewash.view.options.bespeak.IBespeakDataNotify;
import com.prironia.ewash.view.bespeak.adapter.ChooseCarAdapter;
import com.prironia.ewash.view.user.info.IAddUserInfoListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择车辆
 */
public class ChooseCarView extends BaseFragment implements View.OnClickListener, UserInfoControl.NotifyUserInfo, AdapterView.OnItemClickListener, IAddUserInfoListener {
	private BaseTopFragment headFragment;
	private IBespeakDataNotify bespeakDataNotify;
	/**
	 * Shared with the adapter by reference, so it is changed in place and followed by
	 * notifyDataSetChanged rather than replaced.
	 */
	private List<CarInfoModel> carInfoData = new ArrayList<CarInfoModel>();// 车辆列表
	private ChooseCarAdapter carInfoAdapter;

	private UserInfoControl userInfoControl;
	private View rootView;

	private String cardId = null;// 如果cardId != null 则是车卡绑定车辆流程

	@Override
	protected void setTitleFragment(BaseTopFragment headFragment, View.OnClickListener clickListener) {
		this.headFragment = headFragment;
		// This fragment, not the passed listener, handles title clicks, so onClick sees both the
		// back icon and the add button.
		headFragment.setTitle(TopType.DETAIL, headFragment.getDefaultBackIcon(), R.string.title_optionsCar, R.string.add, this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userInfoControl = new UserInfoControl(application);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls; on reuse it is first detached from
		// its old parent, since a view can have only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.carinfo_options, null);
			findViews(rootView);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		// Runs on every view creation, so returning to this screen reloads the car list; the
		// result arrives in userInfoData.
		userInfoControl.requestUserInfo(application.getLoginUserInfo(EWashApplication.UserInfo.ID), this, true);
		return rootView;
	}

	protected void findViews(View rootView) {
		ListView carInfoListView = (ListView) rootView.findViewById(R.id.carinfo_options_carinfoList);
		carInfoAdapter = new ChooseCarAdapter(ewashActivity, carInfoData);
		carInfoListView.setAdapter(carInfoAdapter);
		carInfoListView.setOnItemClickListener(this);
		NoDataView dataView = new NoDataView(getActivity());
		dataView.setViews(R.drawable.car_nodata_icon, "暂无车辆信息");
		// The empty view is shown while carInfoData has no entries, e.g. before the first
		// response.
		carInfoListView.setEmptyView(dataView);
	}

	/*
	 * 设置回调监听
	 */
	public void setIBespeakDataNotify(IBespeakDataNotify bespeakDataNotify) {
		this.bespeakDataNotify = bespeakDataNotify;
	}

	/**
	 * 绑定车卡的车辆需要提供cardId
	 * 
	 * @param cardId
	 */
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == headFragment.getBackViewId()) {
			viewToBack();
		} else {
			// Any click other than back comes from the title's add button and opens CarInfoView
			// with this fragment as its add listener.
			CarInfoView carInfoView = new CarInfoView();
			carInfoView.setAddressAddSuccessListener(this);
			replaceViewToStack(carInfoView);
		}
	}

	@Override
	public void userInfoData(UserInfoModel infoModel) {
		// A null model or missing car list leaves the current list as it is; otherwise the list is
		// replaced as a whole.
		if (infoModel != null && infoModel.getCar() != null) {
			carInfoData.clear();
			carInfoData.addAll(infoModel.getCar());
			carInfoAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void notifyData(int status) {

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		CarInfoModel carInfoModel = (CarInfoModel) ((Adapter) adapterView.getAdapter()).getItem(position);
		if (cardId != null) {
			// 车卡绑定车辆
			BindCarView bindCarView = new BindCarView();
			bindCarView.setCarInfo(carInfoModel, cardId);
			replaceViewToStack(bindCarView);
		} else {
			// 预约选择车辆
			bespeakDataNotify.setCarInfo(carInfoModel);
			viewToBack();
		}
	}

	@Override
	public void setAddress(AddressInfoModel addressInfoModel) {

	}

	/*
	 * 添加车辆成功回调刷新数据
	 */
	@Override
	public void setCar(CarInfoModel carInfoModel) {
		// After a car is added the list holds only that car until the next requestUserInfo reload.
		carInfoData.clear();
		carInfoData.add(carInfoModel);
		carInfoAdapter.notifyDataSetChanged();
	}
}
