/*
 * A payment choice dialog. The constructor inflates the buttons, labels the score button with the
 * user's score and hands the view to DialogUtils. The payment buttons report clicks to the
 * caller's listener, which tells them apart by view, while cancel comes to this class and only
 * dismisses. Callers choose which methods are visible with setAllGone and setWhichShow, then open
 * the dialog with one of the show overloads.
 */
package com.prironia.ewash.framework.weight;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.ixrivia.developer.sdk.view.weight.dialog.DialogUtils;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;

import java.util.List;

public class PaymentView implements View.OnClickListener{

	private EWashApplication application;
	
	private DialogUtils dialogUtils;
	private Button aliBtn,weixinBtn,baiduBtn,scoreBtn;
	
	public PaymentView(EWashApplication application,Context context,View.OnClickListener clickListener) {
		this.application = application;
		LayoutInflater inflater = LayoutInflater.from(context);
		dialogUtils = new DialogUtils();
		dialogUtils.displayDialog(context, init(inflater,clickListener));
	}
	
	private View init(LayoutInflater inflater,View.OnClickListener clickListener){
		View rootView = inflater.inflate(R.layout.weight_payment, null);
		scoreBtn = (Button)rootView.findViewById(R.id.weight_payment_score);
		String score = application.getLoginUserInfo(EWashApplication.UserInfo.SCORE);
		// A missing or empty score reads as 0.0, and one that does not parse as a double, such as
		// abc, reads as 0.00. A parsable value such as 12.5 is shown unchanged; the parsed number
		// itself is discarded.
		if (score == null || "".equals(score)) {
			score = "0.0";
		}
		
		// fall back to 0.00 when the score is not a number
		try {
			Double.parseDouble(score);
		}
		catch (Exception e) {
			score = "0.00";
			Log.i("jdoe", "Exception..");
		}
		scoreBtn.setText("积分余额 " + score);
		aliBtn = (Button)rootView.findViewById(R.id.weight_payment_ali);
		weixinBtn = (Button)rootView.findViewById(R.id.weight_payment_weixin);
		baiduBtn = (Button)rootView.findViewById(R.id.weight_payment_baidu);
		Button cancelBtn = (Button)rootView.findViewById(R.id.weight_payment_cancel);
		
		scoreBtn.setOnClickListener(clickListener);
		aliBtn.setOnClickListener(clickListener);
		weixinBtn.setOnClickListener(clickListener);
		baiduBtn.setOnClickListener(clickListener);
		cancelBtn.setOnClickListener(this);
		
		return rootView;
	}
	
	public void setAllGone(){
		scoreBtn.setVisibility(View.GONE);
		aliBtn.setVisibility(View.GONE);
		weixinBtn.setVisibility(View.GONE);
		baiduBtn.setVisibility(View.GONE);
	}
	
	/**
	 * Only turns buttons on. Codes 2, 3 and 4 map to the ali, weixin and baidu buttons, and any
	 * other code is skipped, so [1, 3] shows only weixin. Call setAllGone first to hide the
	 * unlisted buttons; the score button is controlled by show(boolean).
	 */
	public void setWhichShow(List<Integer> payType){
		for(int i = 0; i < payType.size(); i++){
			int which = payType.get(i);
			switch(which){
			case 2:
				aliBtn.setVisibility(View.VISIBLE);
				break;
			case 3:
				weixinBtn.setVisibility(View.VISIBLE);
				break;
			case 4:
				baiduBtn.setVisibility(View.VISIBLE);
				break;
			}
		}
	}
	
	public void show(){
		dialogUtils.showDialog();
	}
	
	public void show(boolean canUserScore){
		if(canUserScore){
			scoreBtn.setVisibility(View.VISIBLE);
		}else{
			scoreBtn.setVisibility(View.GONE);
		}
		dialogUtils.showDialog();
	}
	
	public void dismiss(){
		dialogUtils.dismissDialog();
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
