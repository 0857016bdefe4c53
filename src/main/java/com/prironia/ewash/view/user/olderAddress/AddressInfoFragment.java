/*
 * Screen for picking or adding a user address. On first creation it resolves the current location,
 * fills the address form and starts a range check; in SELECT mode it also fetches the user's saved
 * addresses into an AddressCheckAdapter. The form state is kept twice: addressDataMap is the
 * request body for adding an address, and addressInfoModel is what gets handed back to the
 * IBespeakDataNotify. isCheck tells the confirm button which path to take. Server replies come
 * back through onNetResponse, sorted by request type.
 */
package com.prironia.ewash.view.user.olderAddress;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.framework.lbs.LbsLocation;
import com.prironia.ewash.framework.weight.IconTextView;
import com.prironia.ewash.framework.weight.TextViewDescriptionView;
import com.prironia.ewash.model.AddressInfoModel;
import com.prironia.ewash.view.bespeak.IBespeakDataNotify;
import com.prironia.ewash.model.UserInfoModel;
import com.prironia.ewash.view.userCenter.view.user.car.DistanceMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressInfoFragment extends BasicControlFragment implements AddressCheckAdapter.IAdapterCheckNotify,
		AddressTypeView.INotifyTypeData, View.OnClickListener, AddressSearchView.INotifySearchData {

	private ListView addressListView;
	private View rootView;
	private IconTextView addressTextView; // 选择的小区
	private TextViewDescriptionView addressType; // 家、公司和其它
	private Map<String, Object> addressDataMap = new HashMap<String, Object>();
	private DistanceMessage distanceMessage;
	/**
	 * True only after checkData picks a saved address. The location and search callbacks reset it
	 * to false, so confirming after either one posts a new address.
	 */
	private boolean isCheck;
	private AddressInfoModel addressInfoModel;
	private IBespeakDataNotify selectedAddressData;
	/**
	 * Null unless setAddressTemp was called. Any value other than SELECT takes the delayed-display
	 * path in onCreateContextView.
	 */
	private AddressTemp temp;

	public enum AddressTemp {
		ADD, SELECT
	}

	/**
	 * Call this before the view is created, since onCreateContextView branches on temp.
	 */
	public void setAddressTemp(AddressTemp temp, IBespeakDataNotify selectedAddressData) {
		this.temp = temp;
		this.selectedAddressData = selectedAddressData;
	}

	@Override
	protected View onCreateContextView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is built once and reused. View wiring and the location lookup happen only
		// on this first pass.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.address_index, container, false);
			findViews();
			getLocal();
		} else {
			// A reused root may still be attached to its earlier container, and Android refuses to
			// add a view that already has a parent, so it is detached first.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		if (temp == AddressTemp.SELECT) {
			getAddressList();
		} else {
			progressLoading();// 模拟数据显示
		}
		return rootView;
	}

	/**
	 * Shows the content 200 ms later. The Handler is bound to the looper of the thread that
	 * creates it.
	 */
	private void progressLoading() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				AddressInfoFragment.this.setContentShown(true);
			}
		}, 200);
	}

	/**
	 * 获取用户地址列表
	 */
	private void getAddressList() {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		// Requests the saved-address list by the logged-in user's id. The reply arrives in
		// onNetResponse as RequestType.addressinfo.
		dataMap.put("id", application.getLoginUserInfo(EWashApplication.UserInfo.ID));
		doPostRequestDESMap("http://api.example/v2/urv.php?ac=my&do=mess&mytype=1", dataMap,
				EWashActivity.RequestType.addressinfo);
	}

	private void getLocal() {
		LbsLocation lbsLocation = new LbsLocation();
		lbsLocation.onCreate(basicActivity, new LbsLocation.NotifyLocation() {
			@Override
			public void notifyLocation(String desc, String lng, String lat) {
				// Fills the form as if the user had entered the current location. desc is used for
				// both address lines, and a new model replaces any picked one.
				addressTextView.getContentView().setText(desc);
				addressDataMap.put("address1", desc);
				addressDataMap.put("address2", desc);
				addressDataMap.put("lat", lat);
				addressDataMap.put("lng", lng);
				isCheck = false;
				addressInfoModel = new AddressInfoModel();
				addressInfoModel.setAddress1(desc);
				addressInfoModel.setLat(lat);
				addressInfoModel.setLng(lng);
				// Sends a separate range request for this location. onNetResponse shows the
				// distance notice if the reply has code -1.
				Map<String, Object> dataMap = new HashMap<String, Object>();
				dataMap.put("lat", lat);
				dataMap.put("lng", lng);
				dataMap.put("city", "北京");
				doPostRequestDESMapInfo("http://api.example/v2/urv.php?ac=index&do=range&mytype=1", dataMap,
						EWashActivity.RequestType.address_range);
			}

			@Override
			public void notify(String data) {
			}
		}, LbsLocation.LocalType.GEO);
	}

	private void findViews() {
		addressTextView = (IconTextView) rootView.findViewById(R.id.addressinfo_index_address);
		addressTextView.setOnClickListener(this);
		addressType = (TextViewDescriptionView) rootView.findViewById(R.id.addressinfo_index_type);
		addressType.setOnClickListener(this);
		addressListView = (ListView) rootView.findViewById(R.id.addressinfo_index_list);
		// Default type until notifyTypeData replaces it.
		addressDataMap.put("type", getResources().getText(R.string.addressinfo_index_family));
		distanceMessage = new DistanceMessage(basicActivity);
	}

	@Override
	protected void onCustomTopFrameView(CustomTopFragment topfragment, CustomBottomFragment bottomfragment) {
		topfragment.setTopValues(R.string.title_addressinfo, R.string.success, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.top_back_view:
					viewToBack();
					break;
				case R.id.top_menu_view:
					// Confirm does nothing while the address field is empty.
					if (addressTextView.getContentView().getText().length() > 0) {
						// A picked saved address is handed back as it is. isCheck becomes true
						// only through checkData, which only the saved-address list calls, and
						// that list loads only in SELECT mode.
						if (isCheck) {
							selectedAddressData.setAddressInfo(addressInfoModel);
							viewToBack();
						} else {
							loadingDialog.showDialog();
							// Otherwise the form map is posted as a new address together with the
							// user id, and the reply is handled under addressinfo_add.
							addressDataMap.put("id", application.getLoginUserInfo(EWashApplication.UserInfo.ID));
							doPostRequestDESMap("http://api.example/v2/urv.php?ac=my&do=address&mytype=1",
									addressDataMap, EWashActivity.RequestType.addressinfo_add);
						}
					}
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void onNetResponse(JSONObject jsonObject, Enum<?> requestType) {
		try {
			if (jsonObject != null) {
				// Any non-null reply closes the loading dialog, whichever request it answers.
				loadingDialog.dismissDialog();
				if (requestType == EWashActivity.RequestType.addressinfo) {
					UserInfoModel userInfoModel = gson.fromJson(jsonObject.toString(), UserInfoModel.class);
					UserInfoModel.Data data = userInfoModel.getData();
					AddressCheckAdapter addressCheckAdapter = new AddressCheckAdapter(basicActivity,
							data.getAddress(), this);
					addressListView.setAdapter(addressCheckAdapter);
				}
				// Code 0 means saved. In SELECT mode the returned data string becomes the model's
				// id before the model is handed back. Any other code shows the server message and
				// keeps the screen open.
				if (requestType == EWashActivity.RequestType.addressinfo_add) {
					int code = jsonObject.getInt("code");
					if (code == 0) {
						if (temp == AddressTemp.SELECT) {
							addressInfoModel.setId(jsonObject.getString("data"));
							selectedAddressData.setAddressInfo(addressInfoModel);
						}
						viewToBack();
					} else {
						Toast.makeText(basicActivity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
					}
				}
				if (requestType == EWashActivity.RequestType.address_range) {
					int status = jsonObject.getInt("code");
					if (status == -1) {
						distanceMessage.show(addressTextView);
					}
				}
			}
		} catch (JSONException e) {
			// Malformed replies are only logged, and the screen stays as it is.
			e.printStackTrace();
		}
	}

	@Override
	public void checkData(AddressInfoModel addressInfoModel, boolean isCheck) {
		this.isCheck = isCheck;
		this.addressInfoModel = addressInfoModel;
		// The picked model updates the labels but not addressDataMap, which is only sent while
		// isCheck is false.
		addressType.getDescriptionView().setText(addressInfoModel.getType());
		addressTextView.getContentView().setText(addressInfoModel.getAddress1());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.addressinfo_index_type:
			// Both choices open a sub-screen that reports back through notifyTypeData or
			// notifySearchData.
			AddressTypeView addressTypeView = new AddressTypeView();
			addressTypeView.setNotifyTypeData(this);
			replaceViewToStack(addressTypeView);
			break;
		case R.id.addressinfo_index_address:
			AddressSearchView addressSearch = new AddressSearchView();
			addressSearch.setINotifySearchData(this);
			replaceViewToStack(addressSearch);
		}
	}

	@Override
	public void notifyTypeData(String type) {
		addressDataMap.put("type", type);
		addressType.getDescriptionView().setText(type);
	}

	@Override
	public void notifySearchData(String fullAddress, String address2, String lat, String lng) {
		// A search result replaces the form the same way the location callback does, but keeps
		// address2 separate from the full address.
		addressTextView.getContentView().setText(fullAddress);
		addressDataMap.put("address1", fullAddress);
		addressDataMap.put("address2", address2);
		addressDataMap.put("lat", lat);
		addressDataMap.put("lng", lng);
		isCheck = false;
		addressInfoModel = new AddressInfoModel();
		addressInfoModel.setAddress1(fullAddress);
		addressInfoModel.setLat(lat);
		addressInfoModel.setLng(lng);
	}
}
