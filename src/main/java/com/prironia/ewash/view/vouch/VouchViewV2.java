/*
 * Fragment showing all of the user's coupons in a list with a no-data placeholder. On first
 * inflation, findViews builds the presenter, the adapter and the placeholder, and getData requests
 * coupons using the fragment's arguments. Network replies go to the presenter together with the
 * stored type. The presenter then calls setAllVouchData to fill the adapter or setNoData to attach
 * the placeholder.
 */
package com.prironia.ewash.view.vouch;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.ixrivia.developer.sdk.view.weight.nodata.NoDataView;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.view.vouch.adapter.VouchAllAdapterV2;
import com.prironia.ewash.view.vouch.model.Vouch;
import com.prironia.ewash.view.vouch.model.VouchBespeakModelV2;
import com.prironia.ewash.view.vouch.notify.IVouchViewNotify;
import com.prironia.ewash.view.vouch.presenter.IVouchPresenter;
import com.prironia.ewash.view.vouch.presenter.VouchPresenterImp;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class VouchViewV2 extends BasicControlFragment implements IVouchViewNotify{
	
	private View rootView;
	private IVouchPresenter vouchPresenter;
	private ListView vouchListView;
	private VouchAllAdapterV2 adapter;
	private NoDataView dataView;
	/**
	 * Query type read from the arguments, with a default of 0. It is passed back with every
	 * response so the presenter parses it consistently.
	 */
	private int type = 0;
	
	@Override
	protected View onCreateContextView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		setUseProgressFragment(true);
		// The root view is inflated once and reused. On later calls it is detached from its old
		// parent so it can be attached again.
		if(this.rootView == null){
			this.rootView = inflater.inflate(R.layout.vouch_all_v2, container, false);
			findViews();
			getData();
		}else{
			ViewGroup parent = (ViewGroup)rootView.getParent();
			if(parent != null){
				parent.removeView(rootView);
			}
		}
		return rootView;
	}
	
	private void findViews(){
		vouchPresenter = new VouchPresenterImp(this);
		vouchListView = (ListView)rootView.findViewById(R.id.vouch_all_listview);
		adapter = new VouchAllAdapterV2(basicActivity);
		vouchListView.setAdapter(adapter);
		
		// The placeholder is added as a sibling of the list inside the list's parent, filling it
		// and centred. It becomes the list's empty view only when setNoData runs.
		dataView = new NoDataView(getActivity());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER;
		dataView.setLayoutParams(lp);
		dataView.setViews(R.drawable.ticket_nodata_icon, "暂无卡券");
		((ViewGroup)vouchListView.getParent()).addView(dataView);
	}
	
	private void getData(){
		Bundle bundle = getArguments();
		// Without arguments no request is sent and the list stays empty.
		if(bundle != null){
			type = bundle.getInt("type");
			String products = bundle.getString("products");
			String promotions = bundle.getString("promotions");
			vouchPresenter.getVouchData(products, type, promotions);
		}
	}

	@Override
	protected void onCustomTopFrameView(CustomTopFragment topfragment,
			CustomBottomFragment bottomfragment) {
		// Unlike the other coupon screens, this one shows the bottom bar and hides the back
		// button. The top bar gets no click listener.
		this.getFragmentManager().beginTransaction().show(bottomfragment).commit();
		topfragment.getBackView().setVisibility(View.GONE);
		topfragment.setTopValues(R.string.account_index_vouch, null);
	}

	@Override
	protected void onNetResponse(JSONObject jsonObject, Enum<?> en) {
		// The stored type tells the presenter which query this reply answers.
		vouchPresenter.onNetResponse(jsonObject, en, type);
	}
	
	@Override
	public void doVouchRequest(String url, Map<String, Object> param,
			boolean isUser, Enum<?> en) {
		doGetRequestV3(url, param, isUser, en);
	}

	@Override
	public void isNetError(int state, String msg) {
	}

	@Override
	public void setSMWashVouchData(List<VouchBespeakModelV2.Cards> vouchs) {
	}

	@Override
	public void setAllVouchData(List<Vouch> mvouchs) {
		adapter.setVouchData(mvouchs);
	}

	@Override
	public void setNoData() {
		vouchListView.setEmptyView(dataView);
	}

	@Override
	public void doVouchRequestDES(String url, Map<String, Object> param,
			Enum<?> en) {
	}

	@Override
	public void setScoreData(String score) {
	}
}
