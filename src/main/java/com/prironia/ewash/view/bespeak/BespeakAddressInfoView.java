/*
 * Shows the logged-in user's saved addresses and hands the one the user checks back to the booking
 * screen through BespeakIndexNotify, then goes back. A button opens BespeakAddressCreateView in
 * the same frame. Returning from that screen fetches the list again.
 */
package com.prironia.ewash.view.bespeak;

import android.os.Bundle;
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
import com.prironia.ewash.model.AddressInfoModel;
import com.prironia.ewash.model.UserInfoModel;
import com.prironia.ewash.view.bespeak.adapter.BespeakAddressInfoAdapter;
import com.prironia.ewash.view.bespeak.viewinterface.BespeakIndexNotify;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BespeakAddressInfoView extends BasicControlFragment implements BespeakAddressInfoAdapter.IAdapterCheckNotify, View.OnClickListener {
	private View rootView;
	private ListView addressListView;
	/**
	 * Receives the chosen address; it must be set before an item is checked, because checkData
	 * uses it without a null check.
	 */
	private BespeakIndexNotify bespeakDataNotify;

	@Override
	protected View onCreateContextView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		setUseProgressFragment(true);
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.bespeak_address_dialog,container, false);
			findViews();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		// This runs outside the inflation branch, so the list is fetched every time the view is
		// created, including on return from the create screen.
		getAddressList();
		return rootView;
	}

	public void setIBespeakDataNotify(BespeakIndexNotify bespeakDataNotify) {
		this.bespeakDataNotify = bespeakDataNotify;
	}

	private void findViews() {
		addressListView = (ListView) rootView.findViewById(R.id.addressinfo_index_list);
		rootView.findViewById(R.id.bespeak_address_create).setOnClickListener(this);
	}

	private void getAddressList() {
		Map<String, Object> map = new HashMap<>();
		map.put("id",application.getLoginUserInfo(EWashApplication.UserInfo.ID));
		doPostRequestDESMap("http://api.example/v2/urv.php?ac=my&do=mess&mytype=1", map,EWashActivity.RequestType.addressinfo);
	}

	@Override
	protected void onCustomTopFrameView(CustomTopFragment topfragment,CustomBottomFragment bottomfragment) {
		getFragmentManager().beginTransaction().hide(bottomfragment).commit();

	}

	@Override
	protected void onNetResponse(JSONObject jsonObject, Enum<?> en) {
		// Any exception while parsing, including a missing data object, shows a load-failure toast
		// and leaves the list unchanged.
		if (jsonObject != null) {
			try {
				loadingDialog.dismissDialog();
				if (en == EWashActivity.RequestType.addressinfo) {
					UserInfoModel infoModel = gson.fromJson(jsonObject.toString(), UserInfoModel.class);
					UserInfoModel.Data data = infoModel.getData();
					// A new adapter is set on each response, replacing the previous rows.
					BespeakAddressInfoAdapter addressCheckAdapter = new BespeakAddressInfoAdapter(basicActivity,data.getAddress(),this);
					addressListView.setAdapter(addressCheckAdapter);
				}
			} catch (Exception ex) {
				Toast.makeText(basicActivity, "地址加载失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void checkData(AddressInfoModel addressInfoModel,boolean checked) {
		bespeakDataNotify.setAddressInfo(addressInfoModel);
		viewToBack();
	}

	@Override
	public void onClick(View view) {
		// The create screen replaces this one in the same frame and goes onto the back stack, so
		// going back returns here and recreates this view.
		BespeakAddressCreateView addressCreateView = new BespeakAddressCreateView();
		getFragmentManager().beginTransaction()
		.replace(R.id.bespeak_index_frame, addressCreateView)
		.addToBackStack(addressCreateView.getClass().getName())
		.commit();
	}
	
}
