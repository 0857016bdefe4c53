/*
 * Fragment listing coupons for a car wash order, with at most one coupon selected.
 * onCreateContextView reads the order, the preselected vouchid and the activities from its
 * arguments and creates the presenter. On first inflation it finds the views and requests coupons
 * for the logged-in user, and the presenter answers through setAllVouchData. The save button
 * reports the selected coupon, or null, together with the list size to the CarwashVouchCallback,
 * then goes back. A callback therefore has to be set through setVouchCarwashSelectChanged before
 * the user saves.
 */
package com.prironia.ewash.view.vouch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.model.RequestActivitiyDto;
import com.prironia.ewash.view.bespeak.viewinterface.BespeakIndexNotify;
import com.prironia.ewash.view.carwash.inter.CarwashVouchCallback;
import com.prironia.ewash.view.vouch.adapter.VouchCarWashAdapter;
import com.prironia.ewash.view.vouch.model.Vouch;
import com.prironia.ewash.view.vouch.model.VouchBespeakModelV2;
import com.prironia.ewash.view.vouch.notify.IVouchViewNotify;
import com.prironia.ewash.view.vouch.presenter.IVouchCarwashPresenter;
import com.prironia.ewash.view.vouch.presenter.IVouchCarwashPresenterImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class VouchCarwashViewV2 extends BasicControlFragment implements IVouchViewNotify , View.OnClickListener, AdapterView.OnItemClickListener{
	private BespeakIndexNotify bespeakDataNotify;
	private List<Map<String, String>> cardDatas = new ArrayList<Map<String, String>>();
	private View rootView;
	private ListView listview;
	private IVouchCarwashPresenter presenter;
	private String orderInfo;
	private Button vouch_save;
	private List<Vouch> vouchs;
	private VouchCarWashAdapter adapter;
	private String vouchid;
	private CarwashVouchCallback callback;
	private List<RequestActivitiyDto> activitys;
	private LinearLayout ll_content;
	
	@Override
	public void setNoData() {
		
	}

	@Override
	public void setAllVouchData(List<Vouch> vouchs) {
		this.vouchs = vouchs;
		// Preselection and adapter creation happen only on the first delivery. Later calls just
		// store the list and call notifyDataSetChanged.
		if(adapter == null){
			
			//进入时只选中与vouchid相同的券
			if(vouchid != null){
				for(Vouch vouch : vouchs){
					if(vouch.getId().equals(vouchid)){
						vouch.setSelected(1);
					}else{
						vouch.setSelected(0);
					}
				}
			}else{
				// Without a preselected id, every coupon starts unselected.
				for(Vouch vouch : vouchs){
					vouch.setSelected(0);
				}
			}
			
			adapter = new VouchCarWashAdapter(vouchs,getActivity());
			listview.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void setSMWashVouchData(List<VouchBespeakModelV2.Cards> vouchs) {
		
	}

	@Override
	public void doVouchRequest(String url, Map<String, Object> param,
			boolean isUser, Enum<?> en) {
		super.doGetRequestV3(url, param, isUser, en);
	}

	@Override
	public void isNetError(int state, String msg) {
	}

	@Override
	protected void onCustomTopFrameView(CustomTopFragment topfragment,
			CustomBottomFragment bottomfragment) {
		this.getFragmentManager().beginTransaction().hide(bottomfragment).commit();
		topfragment.setTopValues(R.string.title_carwash_detail, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewToBack();
			}
		});
	}

	@Override
	protected View onCreateContextView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		setUseProgressFragment(true);
		// The arguments must be present, because they are read on every call. The presenter is
		// recreated even when the root view is reused.
		orderInfo = this.getArguments().getString("order");
		vouchid = this.getArguments().getString("vouchid");
		// Unchecked cast from the Serializable argument, which gives null when "activitys" is
		// absent.
		activitys = (List<RequestActivitiyDto>) getArguments().getSerializable("activitys");
		presenter = new IVouchCarwashPresenterImpl(this);
		if(this.rootView == null){
			this.rootView = inflater.inflate(R.layout.carwash_vouch_card, container, false);
			findViews();
			// Coupons are requested only on the first inflation. A reused root keeps its earlier
			// data.
			doNetwork();
		}else{
			ViewGroup parent = (ViewGroup)rootView.getParent();
			if(parent != null){
				parent.removeView(rootView);
			}
		}
		return this.rootView;
	}
	
	private void doNetwork(){
		// The presenter query combines the order info, the logged-in user's id and the activity
		// list.
		presenter.getVouchData(orderInfo,  application.getLoginUserInfo(EWashApplication.UserInfo.ID), activitys);
	}
	
	private void findViews(){
		listview = (ListView)rootView.findViewById(R.id.bespeak_card_listview);
		listview.setOnItemClickListener(this);
		
		vouch_save = (Button) rootView.findViewById(R.id.vouch_save);
		ll_content = (LinearLayout) rootView.findViewById(R.id.ll_content);
		vouch_save.setOnClickListener(this);
	}

	@Override
	protected void onNetResponse(JSONObject jsonObject, Enum<?> en) {
		presenter.onResponse(jsonObject, en);
	}
	
	public void setIBespeakDataNotify(BespeakIndexNotify bespeakDataNotify){
		this.bespeakDataNotify = bespeakDataNotify;
	}
	
	public void setVouchCarwashSelectChanged(CarwashVouchCallback callback){
		this.callback = callback;
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.vouch_save){
			// Reports the first selected coupon, and onItemClick keeps at most one selected. For
			// example, four coupons with index 2 selected call getVouch(coupon 2, 4).
			for (int i = 0; i < vouchs.size(); i++) {
				Vouch vouch = vouchs.get(i);
				if(vouch.getSelected() == 1){
					callback.getVouch(vouch,vouchs.size());
					viewToBack();
					return;
				}
			}
		}
			// Reached when nothing is selected or when another view was clicked, and it reports
			// null with the list size.
			callback.getVouch(null,vouchs.size());
			viewToBack();
	}

	@Override
	public void doVouchRequestDES(String url, Map<String, Object> param,
			Enum<?> en) {
	}

	@Override
	public void setScoreData(String score) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		//类型为3且状态为2的卡券不能选择
		if(vouchs.get(position).getType() == 3 && vouchs.get(position).getStatus()==2)return;
		// Tapping a selected coupon clears it. Tapping another coupon selects it and clears all
		// the others. For example, if index 1 is selected and the user taps index 3, only index 3
		// remains selected.
		if(vouchs.get(position).getSelected() == 1){
			vouchs.get(position).setSelected(0);
		}else{
			for (int i = 0; i < vouchs.size(); i++) {
				if(i != position){
					vouchs.get(i).setSelected(0);
				}else{
					vouchs.get(i).setSelected(1);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

}
