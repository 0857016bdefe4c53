/*
 * Shows a car's plate, brand and model, and color as read-only rows, and binds that car to a card
 * id when the title bar's function button is tapped. setCarInfo must be called before the view is
 * first created, because findViews fills the rows only from the stored model. The bind request
 * goes through CarInfoControl with this fragment as the response listener. onResponse then toasts
 * the server's message and, on code 0, steps back twice.
 */
package com.prironia.ewash.view.user.info.carinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Response;
import com.prironia.ewash.R;
import com.prironia.ewash.control.userinfo.CarInfoControl;
import com.prironia.ewash.model.CarInfoModel;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;
import com.prironia.ewash.view.framework.weight.IconTextView;
import com.prironia.ewash.view.framework.weight.TextViewDescriptionView;
import com.prironia.ewash.view.home.WebDescriptionView;

import org.json.JSONException;
import org.json.JSONObject;

public class BindCarView extends BaseFragment implements View.OnClickListener, Response.Listener<JSONObject>{

	private BaseTopFragment headFragment;
	private View rootView;
	private CarInfoModel carInfo;
	private String cardId;
	private CarInfoControl carInfoControl;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		carInfoControl = new CarInfoControl(application);
	}

	@Override
	protected void setTitleFragment(BaseTopFragment headFragment,
			View.OnClickListener clickListener) {
		this.headFragment = headFragment;
		headFragment.setTitle(TopType.DETAIL, headFragment.getDefaultBackIcon(), 
				R.string.title_bindCar, R.string.bind,this);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached so that returning to this fragment reuses it; a cached view
		// still attached to its old parent is detached first, because Android rejects adding a
		// view that already has a parent.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.carinfo_bind, null);
			findViews();
		}else {
			ViewGroup viewGroup = (ViewGroup) rootView.getParent();
			if(viewGroup!=null){
				viewGroup.removeView(rootView);
			}
		}
		return rootView;
	}
	private void findViews(){
		TextViewDescriptionView carNumLinear = (TextViewDescriptionView) rootView.findViewById(R.id.carinfo_bind_getCarNumber);
		TextViewDescriptionView carTypeLinear = (TextViewDescriptionView) rootView.findViewById(R.id.carinfo_bind_getCartype);
		TextViewDescriptionView carColorLinear  = (TextViewDescriptionView) rootView.findViewById(R.id.carinfo_bind_getCarColor);
		IconTextView help = (IconTextView)rootView.findViewById(R.id.carinfo_bind_description);
		help.setOnClickListener(this);
		// With no car set, the rows keep the texts from the layout.
		if(carInfo != null){
			carNumLinear.getDescriptionView().setText(carInfo.getCarno());
			carTypeLinear.getDescriptionView().setText(carInfo.getVehicleBrand()+" "+carInfo.getVehicleModels());
			carColorLinear.getDescriptionView().setText(carInfo.getCarcolor());
		}
	}

	public void setCarInfo(CarInfoModel carInfo,String cardId) {
		this.carInfo = carInfo; 
		this.cardId = cardId;
	}

	@Override
	public void onClick(View v) {
		// headFragment is stored in setTitleFragment, so clicks can be matched against its back
		// and function view ids.
		if(v.getId() == headFragment.getBackViewId()){
			viewToBack();
		}else if(v.getId() == headFragment.getFunctionViewId()){
			// The dialog is shown before the request, and onResponse dismisses it first thing.
			loadingDialog.showDialog();
			carInfoControl.bindCar(cardId,carInfo,this,loadingDialog);
		}else if(v.getId() == R.id.carinfo_bind_description){
			WebDescriptionView descriptionView = new WebDescriptionView();
			descriptionView.setWebType(7);
			replaceViewToStack(descriptionView);
		}
	}

	@Override
	public void onResponse(JSONObject jsonObject) {
		loadingDialog.dismissDialog();
		try {
			Toast.makeText(application, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
			// Only code 0 counts as success; the two viewToBack calls leave both this screen and
			// the one it was opened from.
			if(jsonObject.getInt("code") == 0){
				viewToBack();viewToBack();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
