/*
 * Shows one booked wash order, passed in the fragment arguments, and lets the user cancel it.
 * initialized reads the serialized BespeakInfoModle stored under "bespeak_order_info" and fills
 * the text views. The header's function button opens a confirm dialog whose buttons route to
 * onClick, where confirming shows the loading dialog and sends the cancel request with this
 * fragment as listener. onResponse then dismisses the loading dialog, pops the back stack on code
 * 0 and toasts the server's message. The header's back button pops the same way through toBack.
 */
package com.prironia.ewash.view.options.bespeak;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.prironia.ewash.R;
import com.prironia.ewash.control.BespeakControl;
import com.prironia.ewash.model.bespeak.BespeakInfoModle;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;
import com.prironia.ewash.view.framework.weight.ConfirmDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约详情界面
 * 
 *
 */

@SuppressLint("SimpleDateFormat")
public class BespeakOrderView extends BaseFragment implements View.OnClickListener,Response.Listener<JSONObject>{
	
	private View rootView;
	private TextView orderId;
	private TextView addressinfo;
	private TextView carinfo;
	private TextView handleTime;
	private TextView startTime;
	
	private BespeakControl bespeakControl;
	private BespeakInfoModle.Data data;
	
	private ConfirmDialog cancelDialog;
	private BaseTopFragment headFragment;
	
	/**
	 * Pattern used to print the order's creation time.
	 */
	private SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	@Override
	protected void setTitleFragment(BaseTopFragment headFragment,
			View.OnClickListener listener) {
		this.headFragment = headFragment;
		headFragment.setTitle(TopType.DETAIL,headFragment.getDefaultBackIcon(), R.string.title_pay_order, 
				R.string.cancelOrder,new backClickListener());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(rootView == null) {
			rootView = inflater.inflate(R.layout.bespeak_order, container, false);
			findViews(rootView);
			initialized();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if(parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}
	
	private void initialized(){
		bespeakControl = new BespeakControl(application);
		// Without this argument data stays null and the text views keep their layout text.
		if(getArguments() != null && getArguments().containsKey("bespeak_order_info")) {
			BespeakInfoModle bespeakInfoModle = (BespeakInfoModle) getArguments().getSerializable("bespeak_order_info");
			data = bespeakInfoModle.getData();
			orderId.setText("订单号:"+ data.getId());
			carinfo.setText(data.getCarno()+"   "+data.getCarcolor()+"   "+data.getVehicleBrand()+data.getVehicleModels());
			addressinfo.setText(data.getAddress1());
			startTime.setText(data.getStarttime());
			// created holds seconds and Date takes milliseconds, so "60" becomes 60000.
			long created = Long.valueOf(data.getCreated())*1000;
			Date date = new Date(created);
			handleTime.setText(dateformat.format(date));
		}
	}
	
	private void findViews(View rootView){
		// Built once per cached root view, with this fragment listening to both buttons, so
		// onClick tells them apart by the dialog's button ids.
		cancelDialog = new ConfirmDialog().onCreate(ewashActivity)
				.setTitle(R.string.prompt)
				.setContent("是否取消订单？")
				.setCancel(R.string.cancel, this)
				.setSuccess(R.string.success,this);
		
		orderId = (TextView) rootView.findViewById(R.id.bespeak_order_no);
		addressinfo = (TextView) rootView.findViewById(R.id.bespeak_order_addressinfo);
		carinfo = (TextView) rootView.findViewById(R.id.bespeak_order_carinfo);
		handleTime = (TextView) rootView.findViewById(R.id.bespeak_order_handleTime);
		startTime = (TextView) rootView.findViewById(R.id.bespeak_order_time);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.confirm_dialog_success:
			cancelDialog.dismissDialog();
			loadingDialog.showDialog();
			// The loading dialog is passed along, and onResponse also dismisses it.
			bespeakControl.cancelOrder(data.getId(), this, loadingDialog);
			break;
		case R.id.confirm_dialog_cancel:
			cancelDialog.dismissDialog();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResponse(JSONObject jsonObject) {
		loadingDialog.dismissDialog();
		try {
			int code = jsonObject.getInt("code");
			// The message toast is shown for every code; on success it follows the back-stack
			// pops.
			if(code == 0) {
				toBack();
			}
			Toast.makeText(ewashActivity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the cache makes a later onCreateView inflate and bind a fresh view and dialog.
		rootView = null;
		cancelDialog = null;
	}
	
	private void toBack(){
		// The loop runs backCount+1 times, except when there are 3 entries: then backCount becomes
		// 4 and i runs from 0 to 4, popping five times. With 2 entries it pops three times.
		int backCount = fragmentManager.getBackStackEntryCount();
		if(backCount == 3) {
			backCount = backCount+1;
		}
		for(int i = 0; i<=backCount; i++){
			getFragmentManager().popBackStackImmediate();
		}
	}
	
	/**
	 * A separate listener for the header, because the fragment's own onClick dispatches only on
	 * the dialog's button ids.
	 */
	class backClickListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			if(view.getId() == headFragment.getBackViewId()) {
				toBack();
			} else if(view.getId() == headFragment.getFunctionViewId()) {
				cancelDialog.showDialog();
			}
		} 
	}
}
