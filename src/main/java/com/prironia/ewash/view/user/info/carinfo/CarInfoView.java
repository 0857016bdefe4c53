/*
 * Form for adding a car. Each of its three rows opens a picker screen: CarTypeView, CarColorView
 * or CarNumberView. Each picker gets this fragment as its IAddCarInfoListener and reports back
 * through setCarType, setCarColor or setCarNo, which update both carInfoModel and the row's text.
 * The save button runs checkNull, which requires that no row still shows its placeholder, and then
 * sends the model through CarInfoControl.addCarInfo. notifyData receives the resulting id and
 * hands the model to the IAddUserInfoListener, which must be set through
 * setAddressAddSuccessListener before a save succeeds.
 */
package com.prironia.ewash.view.user.info.carinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.control.userinfo.CarInfoControl;
import com.prironia.ewash.model.CarInfoModel;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;
import com.prironia.ewash.view.framework.weight.TextViewDescriptionView;
import com.prironia.ewash.view.user.info.IAddUserInfoListener;

public class CarInfoView extends BaseFragment implements View.OnClickListener,CarInfoControl.NotifyCarInfo,IAddCarInfoListener{
	private TextViewDescriptionView carColorView;
	private TextViewDescriptionView carTypeView;
	private TextViewDescriptionView carNumberViewLinear;
	/**
	 * The model lives as long as the fragment, so values entered on the picker screens collect
	 * here while those screens are on top; rootView is cached for the same reason.
	 */
	private CarInfoModel carInfoModel = new CarInfoModel();
	private View rootView;
	private IAddUserInfoListener addUserInfoListener;
	
	@Override
	protected void setTitleFragment(BaseTopFragment headFragment,
			View.OnClickListener clickListener) {
		// A dedicated listener is passed instead of clickListener, so the back and save ids are
		// routed to onTopClickListener rather than to onClick.
		headFragment.setTitle(TopType.DETAIL, headFragment.getDefaultBackIcon(), R.string.title_carinfo, 
				R.string.save, new onTopClickListener(headFragment.getBackViewId(),headFragment.getFunctionViewId()));
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(rootView == null){
			rootView = inflater.inflate(R.layout.carinfo_index, null);
			findViews(rootView);
		}else {
			ViewGroup parent = (ViewGroup)rootView.getParent();
			if(parent!=null){
				parent.removeView(rootView);
			}
		}
		return rootView;
	}
	
	protected void findViews(View rootView) {
		carTypeView = (TextViewDescriptionView) rootView.findViewById(R.id.carinfo_index_getCartype);
		carColorView = (TextViewDescriptionView) rootView.findViewById(R.id.carinfo_index_getCarColor);
		carNumberViewLinear  = (TextViewDescriptionView) rootView.findViewById(R.id.carinfo_index_getCarNumber);
		carTypeView.setOnClickListener(this);
		carColorView.setOnClickListener(this);
		carNumberViewLinear.setOnClickListener(this);
		// The id starts as the logged-in user's id; notifyData overwrites it with the id that
		// comes back from the add request.
		carInfoModel.setId(application.getLoginUserInfo(EWashApplication.UserInfo.ID));
	}
	
	public void setAddressAddSuccessListener(IAddUserInfoListener addUserInfoListener){
		this.addUserInfoListener = addUserInfoListener;
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.carinfo_index_getCartype:
			CarTypeView carTypeView = new CarTypeView();
			carTypeView.setAddCarInfoListener(this);
			replaceViewToStack(carTypeView);
			break;
		case R.id.carinfo_index_getCarColor:
			CarColorView carColorView = new CarColorView();
			carColorView.setAddCarInfoListener(this);
			replaceViewToStack(carColorView);
			break;
		case R.id.carinfo_index_getCarNumber:
			CarNumberView carNumberView = new CarNumberView();
			// "车牌号" is the row's placeholder text. The current plate is passed on only when the
			// user has already entered one; otherwise CarNumberView receives null.
			if(!this.carNumberViewLinear.getDescriptionView().getText().toString().equals("车牌号")){
				carNumberView.setAddCarInfoListener(this,carNumberViewLinear.getDescriptionView().getText().toString());
			}else{
				carNumberView.setAddCarInfoListener(this,null);
			}
			replaceViewToStack(carNumberView);
			break;
		}
	}
	/**
	 * Returns true only when none of the three rows still shows its placeholder. The rows are
	 * checked in the order plate, colour, type, so only the first missing field is toasted.
	 */
	private boolean checkNull(){
		boolean isNull = false;
		if(carNumberViewLinear.getDescriptionView().getText().toString().equals("车牌号")){
			Toast.makeText(ewashActivity, "请填写车牌号", Toast.LENGTH_SHORT).show();
		}else if(carColorView.getDescriptionView().getText().toString().equals("颜色")){
			Toast.makeText(ewashActivity, "请填写颜色", Toast.LENGTH_SHORT).show();
		}else if(carTypeView.getDescriptionView().getText().toString().equals("车型")){
			Toast.makeText(ewashActivity, "请填写车型", Toast.LENGTH_SHORT).show();
		}else{
			isNull = true;
		}
		
		return isNull;
	}
	
	/**
	 * Holds the back and function view ids taken from the head fragment and compares clicked views
	 * against them.
	 */
	class onTopClickListener implements View.OnClickListener{
		private int backId,functionId;
		public onTopClickListener(int backId, int functionId) {
			this.backId = backId;
			this.functionId = functionId;
		}

		@Override
		public void onClick(View v) {
			if(v.getId() == backId){
				viewToBack();
			}
			if(v.getId() == functionId){
				if(checkNull()){
					// The isShowing check stops a second add request from starting while one is
					// still pending, for example on a double tap.
					if(!loadingDialog.isShowing()){
						loadingDialog.showDialog();
						CarInfoControl carInfoControl = new CarInfoControl(application);
						carInfoControl.addCarInfo(carInfoModel,CarInfoView.this);
					}
				}
			}
		}
	}
	@Override
	public void notifyData(String id) {
		loadingDialog.dismissDialog();
		// A null id means the add failed. On success, the id is stored in the model, the model is
		// passed up and the screen steps back.
		if(id !=null ){
			carInfoModel.setId(id);
			addUserInfoListener.setCar(carInfoModel);
			viewToBack();
		}else {
			Toast.makeText(ewashActivity, "添加失败", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void setCarNo(String carNo) {
		this.carInfoModel.setCarno(carNo);
		carNumberViewLinear.getDescriptionView().setText(carNo);
	}
	@Override
	public void setCarColor(String color) {
		this.carInfoModel.setCarcolor(color);
		carColorView.getDescriptionView().setText(color);
	}
	@Override
	public void setCarType(String carType,String carModel) {
		this.carInfoModel.setVehicleBrand(carType);
		this.carInfoModel.setVehicleModels(carModel);
		// The row shows the brand and model joined by a space, matching how BindCarView displays
		// them.
		carTypeView.getDescriptionView().setText(carType+" "+carModel);
	}
}
