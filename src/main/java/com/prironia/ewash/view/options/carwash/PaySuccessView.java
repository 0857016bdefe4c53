/*
 * Shows the result screen after a car-wash payment. onCreateView inflates the layout once,
 * findViews binds the widgets, and initialized copies the fragment arguments into the labels and
 * starts two TicketControl requests. The voucher request reports back to this fragment's
 * onResponse, which fills or hides the ticket panel. The package request, answered by an inner
 * listener, stores shareurl and relabels the comment button. The comment button hands mid, tid,
 * orderId, shareurl and ispj to a CommentView, which reports back through commentSuccess, and
 * back, from the header or the hardware key, replaces the screen with HomeView.
 */
package com.prironia.ewash.view.options.carwash;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.prironia.ewash.R;
import com.prironia.ewash.control.ticket.TicketControl;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.activity.OptionsActivity.KeyDownListener;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;
import com.prironia.ewash.view.home.HomeView;
import com.prironia.ewash.view.options.comment.CommentView;
import com.prironia.ewash.view.user.account.AccountRecharge;

import org.json.JSONException;
import org.json.JSONObject;

public class PaySuccessView extends BaseFragment implements View.OnClickListener, Response.Listener<JSONObject>, KeyDownListener ,ICommentSuccess{
	private View rootView;
	private BaseTopFragment headFragment;
	private TextView score, pname, date, product,ticket_score,ticket_date,ticket_text;
	private Button comment;
	private String mid, tid, orderId,shareurl;
	/**
	 * Stays 0 until commentSuccess stores a value; the latest value is passed to each new
	 * CommentView opened from this screen.
	 */
	private int ispj = 0;//评价成功标识
	private RelativeLayout ticketBackgroud;
	private LinearLayout ticketLinear,scoreLinear;
	@Override
	protected void setTitleFragment(BaseTopFragment topFragment, View.OnClickListener listener) {
		headFragment = topFragment;
		// The header's back view uses this fragment as its click listener, so onClick compares ids
		// against headFragment.getBackViewId(); headFragment must be set here before any click
		// arrives.
		topFragment.setTitle(TopType.DETAIL, topFragment.getDefaultBackIcon(), R.string.title_carwash_pay_success, 8, this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated and bound only on the first call; on a later call, such as a return
		// from the back stack, the cached view is first detached from its old parent, because a
		// view that still has a parent cannot be added to a new container.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.carwash_pay_success, container,false);
			findViews();//找到控件
			initialized();
		}else{
			ViewGroup parent = (ViewGroup)rootView.getParent();
			if(parent != null){
				parent.removeView(rootView);
			}
		}
		return rootView;
	}
	
	private void initialized() {
		// Without arguments no label is filled and neither request is sent, so mid, tid, orderId
		// and shareurl stay null.
		if (getArguments() != null) {
			String submitScore = getArguments().getString("submitScore");
			score.setText(submitScore);
			pname.setText(getArguments().getString("name"));
			date.setText(getArguments().getString("date"));
			mid = getArguments().getString("mid");
			tid = getArguments().getString("tid");
			orderId = getArguments().getString("orderId");
			// Product codes 0, 1 and 2 each choose one of three fixed labels; a missing key (read
			// as -1) or any other code leaves the label as the layout set it.
			switch (getArguments().getInt("product", -1)) {
			case 0:
				product.setText("e洗车小车");
				break;
			case 1:
				product.setText("e洗车大车");
				break;
			case 2:
				product.setText("e洗车其他消费");
				break;
			default:
				break;
			}
			// The voucher request is sent with the Score argument, while submitScore above is only
			// displayed.
			String Score = getArguments().getString("Score");
			TicketControl ticketControl = new TicketControl(application);
			ticketControl.getTicketVouch(2, 2, Score, this);
			ticketControl.getPackage(orderId, new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					try {
						if (response != null) {
							// shareurl stays null unless the reply has code 0; a parse failure is
							// ignored and the button keeps its layout text.
							if (response.getInt("code") == 0) {
								shareurl = response.getString("shareurl");
								comment.setText("立即评价，获取更多红包");
							}
						}
					} catch (JSONException e) {
						
					}
				}
			});
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Registering in onResume routes hardware key presses to onKeyDown while this screen is
		// shown; the listener is removed only in onDestroy.
		ewashActivity.registKeyListener(this);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		ewashActivity.unRegistKeyListener();
	}
	private void findViews() {
		score = (TextView)rootView.findViewById(R.id.carwash_pay_score);
		ticket_score = (TextView)rootView.findViewById(R.id.ticket_score);
		ticket_text = (TextView)rootView.findViewById(R.id.ticket_text);
		ticket_date = (TextView)rootView.findViewById(R.id.ticket_date);
		ticketLinear = (LinearLayout)rootView.findViewById(R.id.carwash_paysuccess_ticket);
		ticketBackgroud = (RelativeLayout)rootView.findViewById(R.id.carwash_paysuccess_backgroud);

		
		pname = (TextView)rootView.findViewById(R.id.carwash_pay_pname);
		date = (TextView)rootView.findViewById(R.id.carwash_pay_date);
		product = (TextView)rootView.findViewById(R.id.carwash_pay_product);
		comment = (Button)rootView.findViewById(R.id.carwash_pay_comment);
		comment.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// framework_textbutton_button opens AccountRecharge; the back check reads the header's id
		// at click time.
		if (v.getId() == R.id.framework_textbutton_button) {
			replaceViewToStack(new AccountRecharge());
		} else if (v.getId() == headFragment.getBackViewId()) {
			toBack();
		} else if (v.getId() == R.id.carwash_pay_comment) {
			CommentView commentView = new CommentView();
			commentView.setCommentType(CommentView.CommentType.COMMENT_CARWASH);
			commentView.setArgument(mid, tid, orderId,shareurl,ispj,-1f,this);
			replaceViewToStack(commentView);
		}
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			if (response != null) {
				// The ticket panel becomes visible only when code is 0 and data parses; a null
				// reply, any other code or a JSONException hides it.
				if (response.getInt("code") == 0) {
					JSONObject data = response.getJSONObject("data");
					if (data != null) {
						String payment = "";
						// Types "0" and "1" each pick a label word and a background; any other
						// type keeps an empty word and the previous background, but the panel is
						// still shown.
						if (data.getString("type").equals("0")) {
							payment = "抵扣";
							ticketBackgroud.setBackgroundResource(R.drawable.ticket_kick_backgroud);
						}else if (data.getString("type").equals("1")) {
							payment = "支付";
							ticketBackgroud.setBackgroundResource(R.drawable.ticket_pay_backgroud);
						}
						ticket_text.setText("到店"+payment+"券");
						ticket_score.setText(data.getString("cost")+"元");
						ticket_date.setText("有效日期："+data.getString("begindate")+"~"+data.getString("expdate"));
						ticketLinear.setVisibility(View.VISIBLE);
					}
				}else {
					ticketLinear.setVisibility(View.GONE);
				}
			}else {
				ticketLinear.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			ticketLinear.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 关掉这个界面，回到首页
	 */
	public void toBack(){
		replaceView(new HomeView());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is answered with true and goes home; every other key returns false so the caller
		// can handle it.
		case KeyEvent.KEYCODE_BACK:
			toBack();
			return  true;
		}
		return false;
	}

	@Override
	public void commentSuccess(int ispj) {
		// Called through ICommentSuccess by the CommentView this screen passed itself to; the
		// value is only stored and the button text is left unchanged.
		this.ispj = ispj;
	}
}
