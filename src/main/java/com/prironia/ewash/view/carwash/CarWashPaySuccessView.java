/*
 * Shows the payment-success screen for a car wash order. setPaySuccessData has to run before the
 * view is first created, because findViews copies the store name, product label, date and paid
 * amount into the layout only once, on first inflation. Each onCreateContextView call sends a GET
 * request for the order's gift package under the logged-in user's ID. onNetResponse then stores
 * the returned share URL and relabels the comment button. Tapping that button pushes a CommentView
 * carrying the store, order and share URL plus the value last given to setCommentSuccess. While
 * resumed, the fragment registers with the hosting OptionsActivity so that the back key closes the
 * activity.
 */
package com.prironia.ewash.view.carwash;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.ixrivia.developer.sdk.view.weight.dialog.LoadingDialog;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.activity.OptionsActivity;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.view.comment.CommentView;

import org.json.JSONException;
import org.json.JSONObject;

public class CarWashPaySuccessView extends BasicControlFragment implements OptionsActivity.KeyDownListener,CommentView.ICommentSuccess,View.OnClickListener{
	private View rootView ;
	private TextView ticketScore ,ticketText,ticketDate,storeName,payScore,payProduct,payDate;
	private RelativeLayout ticketBackgroud;
	private LinearLayout ticketLinear;
	private Button commentView;
	/**
	 * product holds label text rather than the numeric code. shareurl stays null until a
	 * successful gift package response arrives.
	 */
	private String mid,tid,orderid,submitScore,score,pname,date,product,shareurl;
	private int type;
	/**
	 * ispj starts at 0 and is forwarded to every CommentView created in onClick.
	 */
	private int ispj = 0;
	@Override
	protected void onCustomTopFrameView(CustomTopFragment topfragment, CustomBottomFragment bottomfragment) {
		// commitAllowingStateLoss lets the hide go through even after the activity has saved its
		// state, where commit would throw.
		getFragmentManager().beginTransaction().hide(bottomfragment).commitAllowingStateLoss();
		topfragment.setTopValues(R.string.title_carwash_paysuccess, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title's back action finishes the whole hosting activity instead of popping
				// this fragment.
				getActivity().finish();
			}
		});
	}
	
	@Override
	protected View onCreateContextView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		setUseProgressFragment(true);
		// The inflated view is cached across view recreation. On reuse it is detached from its old
		// parent, because a view with a parent cannot be added again. findViews runs only on first
		// inflation, so later setPaySuccessData calls are not reflected in the labels.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.carwash_pay_success, null);
			findViews();
		} else {
			ViewGroup viewGroup = (ViewGroup) rootView.getParent();
			if (viewGroup != null) {
				viewGroup.removeView(rootView);
			}
		}
		// The request is sent on every view creation, including when the cached view is reused.
		doNetWork();
		return rootView;
	}
	
	public void setPaySuccessData(String mid,String tid,String orderid,String submitScore,String score,String pname,String date,int product,int type){
		this.mid = mid;
		this.tid = tid;
		this.orderid = orderid;
		this.submitScore = submitScore;
		this.score = score;
		this.pname = pname;
		this.date = date;
		this.type = type;
		// Codes 0, 1 and 2 select one of three fixed labels. Any other code leaves this.product
		// unchanged, which is null on the first call.
		switch(product){
		case 0:this.product = "e洗车小车";break;
		case 1:this.product = "e洗车大车";break;
		case 2:this.product = "e洗车其他消费";break;
		}
	}
	
	private void doNetWork(){
		// This dialog is dismissed in onNetResponse when the response code is 0 or -1.
		loadingDialog = LoadingDialog.getInstance().onCreate(getActivity());
		loadingDialog.showDialog();
		String cityid = application.getLoginUserInfo(EWashApplication.UserInfo.CITY);
		String scoreid = this.orderid;
		String uid = application.getLoginUserInfo(EWashApplication.UserInfo.ID);
		// The path is the user ID followed by the order ID; user 12 and order 345 give
		// "conpon/getgroup/12/345".
		String action2 = "conpon/getgroup/"+application.getLoginUserInfo(EWashApplication.UserInfo.ID)+"/"+this.orderid;
		doGetRequestV2(action2, null, false, EWashActivity.RequestType.carwash_pay_package);//大礼包
	}
	
	private void findViews(){
		ticketLinear = (LinearLayout)rootView.findViewById(R.id.carwash_paysuccess_ticketLayout);
		ticketBackgroud = (RelativeLayout)rootView.findViewById(R.id.carwash_paysuccess_backgroud);
		ticketScore = (TextView)rootView.findViewById(R.id.carwash_paysuccess_ticketScore);
		ticketText = (TextView)rootView.findViewById(R.id.carwash_paysuccess_ticketText);
		ticketDate = (TextView)rootView.findViewById(R.id.carwash_paysuccess_ticketDate);
		storeName = (TextView)rootView.findViewById(R.id.carwash_paysuccess_storeName);
		payScore = (TextView)rootView.findViewById(R.id.carwash_paysuccess_payScore);
		payProduct = (TextView)rootView.findViewById(R.id.carwash_paysuccess_payProduct);
		payDate = (TextView)rootView.findViewById(R.id.carwash_paysuccess_payDate);
		commentView = (Button)rootView.findViewById(R.id.carwash_paysuccess_comment);
		
		// These values come from the fields set by setPaySuccessData, so that call must come
		// first.
		storeName.setText(pname);
		payProduct.setText(product);
		payDate.setText(date);
		payScore.setText(submitScore);
		commentView.setOnClickListener(this);
	}
	
	@Override
	protected void onNetResponse(JSONObject jsonObject, Enum<?> requestType) {
			if(jsonObject !=null ){
				try {
					if(jsonObject.getInt("code") == 0 ){
						if(requestType == EWashActivity.RequestType.carwash_pay_package){
							loadingDialog.dismissDialog();
							JSONObject data = jsonObject.getJSONObject("data");
							// getJSONObject and getString throw JSONException when the key is
							// absent. A reply without "data" or "url" therefore ends in the catch,
							// and the button keeps its layout text.
							if(data != null){
								shareurl = data.getString("url");
							}
							commentView.setText("立即评价，获取更多红包");
						}
						// doNetWork only sends the package request; this branch just closes the
						// dialog for a ticket response.
						if(requestType == EWashActivity.RequestType.carwash_pay_ticket){
							loadingDialog.dismissDialog();
						}
					}else if(jsonObject.getInt("code") == -1){
						loadingDialog.dismissDialog();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The cast requires the host to be an OptionsActivity; any other host throws
		// ClassCastException.
		OptionsActivity ca = (OptionsActivity) getActivity();
		ca.registKeyListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		OptionsActivity ca = (OptionsActivity) getActivity();
		ca.registKeyListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// 监听系统返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the activity and reports the key as consumed. Other keys return false
			// so the activity handles them.
			getActivity().finish();
			flag = true;
		}
		return flag;
	}

	@Override
	public void setCommentSuccess(int type) {
		// The stored value is passed to the next CommentView opened from onClick.
		ispj = type;
	}

	@Override
	public void onClick(View view) {
		// A new CommentView is built on each tap. shareurl may still be null if the package
		// response has not arrived yet.
		CommentView comment = new CommentView();
		comment.setCommentType(CommentView.CommentType.COMMENT_CARWASH);
		comment.setStoreArgument(mid, tid, orderid, shareurl,ispj,-1.0F, this);
		replaceViewToStack(comment);
	}
}
