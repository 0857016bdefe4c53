/*
 * Builds a dialog of payment choices and hands it to DialogUtils at construction; show then
 * reveals it with the score button shown or hidden. Every button except cancel reports to the
 * caller's listener, which must tell the buttons apart by view and close the dialog itself through
 * dismiss if wanted. Cancel is handled here and only dismisses.
 */
package com.prironia.ewash.view.options.carwash.weight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.ixrivia.developer.sdk.view.weight.dialog.DialogUtils;

/**
 * 支付渠道的选择
 */
public class PaymentView implements View.OnClickListener{

	private EWashApplication application;
	private DialogUtils dialogUtils;
	
	//积分支付按钮
	private Button scoreBtn;
	
	public PaymentView(EWashApplication application,Context context,View.OnClickListener clickListener){
		this.application = application;
		LayoutInflater inflater = LayoutInflater.from(context);
		dialogUtils = new DialogUtils();
		View container = init(inflater,clickListener);
		dialogUtils.displayDialog(context, container);
	}
	
	private View init(LayoutInflater inflater,View.OnClickListener clickListener){
		View content = inflater.inflate(R.layout.carwash_payment, null);
		scoreBtn = (Button)content.findViewById(R.id.carwash_payment_score);
		// The balance is read once here, so a score change after construction is not reflected
		// until a new PaymentView is built.
		scoreBtn.setText("积分余额 " + application.getLoginUserInfo(EWashApplication.UserInfo.SCORE));
		Button aliBtn = (Button)content.findViewById(R.id.carwash_payment_ali);
		Button weixinBtn = (Button)content.findViewById(R.id.carwash_payment_weixin);
		Button baiduBtn = (Button)content.findViewById(R.id.carwash_payment_baidu);
		Button cancelBtn = (Button)content.findViewById(R.id.carwash_payment_cancel);
		scoreBtn.setOnClickListener(clickListener);
		aliBtn.setOnClickListener(clickListener);
		weixinBtn.setOnClickListener(clickListener);
		baiduBtn.setOnClickListener(clickListener);
		cancelBtn.setOnClickListener(this);
		return content;
	}
	
	/**
	 * 显示支付选择界面
	 */
	public void show(boolean canUserScore){
		// GONE rather than INVISIBLE removes the score button from the layout so the remaining
		// buttons close up.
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
