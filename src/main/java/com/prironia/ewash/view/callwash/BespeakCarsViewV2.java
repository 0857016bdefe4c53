/*
 * Fragment listing the user's cars for a booking, following a presenter pattern. The presenter is
 * built when the layout is first inflated and is asked for cars each time the view is created. Its
 * requests go out through doBespeakCarsRequest as GET calls, and responses come back through
 * onNetResponse to the presenter, which fills the list through setCarsData. Tapping a car hands it
 * to the presenter that BespeakIndexViewV2 keeps in a static field, then closes the activity.
 */
package com.prironia.ewash.view.callwash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.view.callwash.adapter.ChooseCarAdapter;
import com.prironia.ewash.view.callwash.model.BespeakCarModelV2;
import com.prironia.ewash.view.callwash.notify.IBespeakCarsViewNotifyV2;
import com.prironia.ewash.view.callwash.presenter.BespeakCarsPresenterImpV2;
import com.prironia.ewash.view.callwash.presenter.IBespeakCarsPresenterV2;
import com.prironia.ewash.view.userCenter.view.material.MCarInfoFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/***
 * 预约车辆列表V2
 */
public class BespeakCarsViewV2 extends BasicControlFragment implements IBespeakCarsViewNotifyV2 ,AdapterView.OnItemClickListener{
	private View rootView;
	private IBespeakCarsPresenterV2 bespeakCarsPresenterV2;
	private List<BespeakCarModelV2> carsData = new ArrayList<>();
	private ChooseCarAdapter carInfoAdapter;
	@Override
	protected View onCreateContextView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		setUseProgressFragment(true);
		// The inflated view is kept across view recreation. A reused view is detached from its old
		// parent first, because Android refuses to add a view that already has a parent.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.bespeak_carinfo_options_v2, null);
			findViews();
		}else{
			ViewGroup parent = (ViewGroup)rootView.getParent();
			if(parent != null){
				parent.removeView(rootView);
			}
		}
		// This runs on every creation, including reuse, so the car list is requested again each
		// time the view is shown.
		bespeakCarsPresenterV2.getCars();
		return rootView;
	}
	
	private void findViews(){
		// The presenter exists only after the first inflate. The getCars call in
		// onCreateContextView depends on that order.
		bespeakCarsPresenterV2 = new BespeakCarsPresenterImpV2(this);
		ListView carsList = (ListView)rootView.findViewById(R.id.bespeak_carinfo_listview);
		// The adapter holds the same carsData list instance, so setCarsData must change that list
		// in place rather than replace it.
		carInfoAdapter = new ChooseCarAdapter(basicActivity, carsData);
		carsList.setAdapter(carInfoAdapter);
		carsList.setOnItemClickListener(this);
	}
	
	@Override
	protected void onCustomTopFrameView(CustomTopFragment topfragment,
			CustomBottomFragment bottomfragment) {
		// Hides the shared bottom frame while this screen is shown.
		getFragmentManager().beginTransaction().hide(bottomfragment).commit();
		topfragment.setTopValues(R.string.title_optionsCar, R.string.add, 
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.top_back_view:
							getActivity().finish();
							break;
						// Opens the add-car form on the fragment back stack.
						case R.id.top_menu_view://添加车辆
							replaceViewToStack(new MCarInfoFragment());
							break;
						default:
							break;
						}
					}
				});
	}
	@Override
	protected void onNetResponse(JSONObject jsonObject, Enum<?> type) {
		bespeakCarsPresenterV2.onResponse(jsonObject, type);
	}
	@Override
	public void doBespeakCarsRequest(String action, Map<String, Object> param,
			boolean isUser, Enum<?> type) {
		doGetRequestV2(action, param, isUser, type);
	}
	/**
	 * Network errors are ignored, and the list keeps whatever it last showed.
	 */
	@Override
	public void isNetError(int error, String message) {
	}
	@Override
	public void setCarsData(List<BespeakCarModelV2> cars) {
		// Clearing before adding means an empty result empties the list, and repeated results
		// never duplicate rows.
		carsData.clear();
		carsData.addAll(cars);
		carInfoAdapter.notifyDataSetChanged();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		BespeakCarModelV2 carModelV2 = (BespeakCarModelV2)parent.getItemAtPosition(position);
		// Relies on BespeakIndexViewV2 having already created its view, because that is where the
		// static presenter is assigned.
		BespeakIndexViewV2.indexPresenterV2.setSelectedCar(carModelV2);
		getActivity().finish();
	}
}
