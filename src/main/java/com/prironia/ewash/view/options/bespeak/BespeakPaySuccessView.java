/*
 * Shows the result after a booking is paid (titleValue 0) or its service is done (any other
 * value), with the price, an optional voucher, a rating and a share button. setOrderInfo supplies
 * the order fields and must come before onCreateView, which inflates the layout once. onCreateView
 * requests the pay description on every call, and findViews requests the voucher (paid case only)
 * and the share link. Their responses fill views asynchronously, and the share response changes
 * what the share button sends. The rating either shows an existing score read-only or leads to
 * CommentView, and while resumed the fragment takes back-key events and locks the sliding menu.
 */
package com.prironia.ewash.view.options.bespeak;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prironia.ewash.R;
import com.prironia.ewash.control.BespeakControl;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.activity.OptionsActivity.KeyDownListener;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;
import com.prironia.ewash.view.framework.utils.DateUtils;
import com.prironia.ewash.view.home.HomeView;
import com.prironia.ewash.view.options.comment.CommentView;
import com.prironia.ewash.view.options.comment.ShareView;
import com.prironia.ewash.view.user.order.OrderRushView;
import com.prironia.ewash.wxapi.WXEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class BespeakPaySuccessView extends BaseFragment
		implements RatingBar.OnRatingBarChangeListener,KeyDownListener,View.OnClickListener{
	
	private View rootView;
	private String price;
	private TextView PriceText;
	private RatingBar payRating;
	private TextView ratingText;
	private BespeakControl bespeakControl;
	private int titleValue;
	private LinearLayout ticketLinear;
	private TextView ticketPrice;
	private TextView ticketDate;
	private TextView ticketVouchType;
	private String orderid;
	private String wid;
	private Button shareButton;
	private String shareTitle;
	private String shareContent;
	private int icon;
	/**
	 * An existing score; a negative value means the order has no rating yet and the bar stays
	 * editable.
	 */
	private float pf;
	private RelativeLayout ticketBackgroud;
	private TextView payTitle;
	private TextView DescritionText;
	/**
	 * Default share link; a non-empty shareUrl from setOrderInfo replaces it, and a later
	 * share-link response can replace it again.
	 */
	private String url = "http://share.example/appweb.php?id=14";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    bespeakControl = new BespeakControl(application);
	}

	/**
	 * findViews and onCreateView read these fields, so calling this after the view is built leaves
	 * the price, title and rating state stale.
	 */
	public void setOrderInfo(String price,String orderid,String wid,String shareUrl,int titleValue,float pf){
		this.price = price;
		this.orderid = orderid;
		this.wid = wid;
		this.titleValue = titleValue;
		this.pf = pf;
		if(shareUrl != null && !shareUrl.equals("")){
			url = shareUrl;
		}
	}
	
	@Override
	protected void setTitleFragment(final BaseTopFragment headFragment,
			View.OnClickListener listener) {
		// In the paid case View.GONE goes where the function title would be, and every header
		// click, back included, replaces the stack with HomeView rather than popping.
		if(titleValue == 0){
			headFragment.setTitle(TopType.DETAIL,headFragment.getDefaultBackIcon(), R.string.title_bespeak_pay_detail, 
		    		View.GONE, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						HomeView homeView = new HomeView();
						replaceView(homeView);
					}
				});
		}else{
			headFragment.setTitle(TopType.DETAIL,headFragment.getDefaultBackIcon(), R.string.title_bespeak_pay_detail, 
		    		R.string.title_bespeak_pay_order, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(view.getId() == headFragment.getBackViewId()){
							viewToBack();
						} else if(view.getId() == headFragment.getFunctionViewId()){
							OrderRushView orderRushView = new OrderRushView();
							// Opens the order's progress view; the -1 is passed through to
							// OrderRushView unchanged.
							orderRushView.setOrderArguments(-1,orderid);
				    		replaceViewToStack(orderRushView);
						}
					}
				});
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause so the key listener and the disabled sliding menu last only while
		// this page is visible.
		ewashActivity.registKeyListener(this);
		ewashActivity.getSlidingMenu().setSlidingEnabled(false);
	}
	@Override
	public void onPause() {
		super.onPause();
		ewashActivity.unRegistKeyListener();
		ewashActivity.getSlidingMenu().setSlidingEnabled(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(rootView == null) {
			rootView = inflater.inflate(R.layout.bespeak_pay_success, container, false);
			findViews();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if(parent != null) {
				parent.removeView(rootView);
			}
		}
		// Sent on every onCreateView, including when the cached view is reused; only a code 0
		// reply replaces the description text.
		bespeakControl.getBespeakPayType(orderid, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					if(response != null && response.getInt("code") == 0) {
						DescritionText.setText(response.getString("data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		return rootView;
	}
	
	private void findViews(){
		payTitle = (TextView) rootView.findViewById(R.id.bespeak_pay_title);
		// Same split as the header: 0 shows the paid heading, any other value the service-done
		// heading.
		payTitle.setText(titleValue == 0?"支付成功":"服务已完成");
		ticketVouchType = (TextView) rootView.findViewById(R.id.bespeak_pay_ticket_vouchtype);
		ticketPrice = (TextView) rootView.findViewById(R.id.bespeak_pay_ticket_price);
		ticketDate = (TextView) rootView.findViewById(R.id.bespeak_pay_ticket_date);
		PriceText = (TextView) rootView.findViewById(R.id.bespeak_pay_price);
		PriceText.setText("￥"+price);
		DescritionText = (TextView) rootView.findViewById(R.id.bespeak_pay_description);
		ratingText = (TextView) rootView.findViewById(R.id.bespeak_pay_ratingText);
		ticketLinear = (LinearLayout) rootView.findViewById(R.id.bespeak_pay_ticketLinear);
		ticketBackgroud = (RelativeLayout) rootView.findViewById(R.id.bespeak_pay_ticket_bg);
		payRating = (RatingBar) rootView.findViewById(R.id.bespeak_pay_rating);
		shareButton = (Button) rootView.findViewById(R.id.bespeak_pay_share);
		shareButton.setBackgroundResource(R.drawable.bespeak_comment_share);
		// Defaults for sharing; a successful share-link response overwrites the title, content and
		// button image, and the icon too when it carries a link.
		icon = R.drawable.app_icon;
		shareTitle = "这个洗车师傅不错，洗的很干净，赞一个!";
		shareContent = "这个洗车师傅不错，洗的很干净，赞一个!";
		shareButton.setOnClickListener(this);
		//支付成功后获取卡卷信息
		if(titleValue == 0){
			// The same instance serves as both success and error listener, so a failed request
			// hides the voucher block.
			bespeakControl.getBespeakGetVouch(price,new vouchListener(),new vouchListener());
		}
		bespeakControl.getBespeakShareURL(orderid,new shareUrlListener(),new shareUrlListener());
		// For example, pf 4 shows four stars read-only and hides the prompt, while pf -1 leaves
		// the bar editable and routes changes to onRatingChanged.
		if(pf >= 0){
			ratingText.setVisibility(View.GONE);
			payRating.setIsIndicator(true);
			payRating.setRating(pf);
		}else{
			payRating.setOnRatingBarChangeListener(this);
		}
		// Installs a notify that ignores the share result, replacing any notify set before.
		WXEntryActivity.setShareNotify(newShareNotify());
	}

	private static WXEntryActivity.IShareNotify newShareNotify(){
		return new WXEntryActivity.IShareNotify(){    
			@Override
			public void shareNotify(boolean isSuccess) {
			}
			
        };
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,boolean fromUser) {
		// Any positive rating hands orderid, wid and the score to CommentView and pushes it on the
		// stack; zero shows the prompt again.
		if (rating > 0) {
			ratingText.setVisibility(View.GONE);
			CommentView commentView = new CommentView();
			commentView.setCommentType(CommentView.CommentType.COMMENT_ORDER);
			commentView.setOrderArgument(orderid,wid,rating);
			replaceViewToStack(commentView);//跳转到评论界面
		} else {
			ratingText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isIntercept  = false;
		// Only the back key is consumed: in the paid case it goes to HomeView, otherwise it pops;
		// every other key returns false.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(titleValue == 0){
				HomeView homeView = new HomeView();
				replaceView(homeView);
			}else{
				viewToBack();
			}
			isIntercept = true;
		}
		return isIntercept;
	}
	
	@Override
	public void onClick(View v) {
		// Built on each click from the current fields, so it sends whatever the share-link
		// response last set.
		ShareView share = new ShareView(ewashActivity,url, shareTitle, shareContent, icon);
		share.showShare();
	}

	
	/**
	 * 监听卡卷
	 *
	 */
	class vouchListener implements Response.Listener<JSONObject>,Response.ErrorListener{
		@Override
		public void onErrorResponse(VolleyError error) {
			ticketLinear.setVisibility(View.GONE);
		}
		@Override
		public void onResponse(JSONObject response) {
			if(response != null){
				try{
					if(response.getInt("code") == 0){
						if(response.getJSONObject("data")!= null){
							JSONObject data = response.getJSONObject("data");
							ticketPrice.setText(data.getString("cost"));
							ticketDate.setText("有效期:"+DateUtils.formatDateNoHour2(data.getString("begindate"))+"-"+DateUtils.formatDateNoHour2(data.getString("expdate")));
							ticketLinear.setVisibility(View.VISIBLE);
							// Type comes as a string; for example "1" selects the payment-voucher
							// label and background, and "2" hides the card.
							int type = Integer.valueOf(data.getString("type"));
							if(type == 0){
								ticketVouchType.setText("抵扣券");
								ticketBackgroud.setBackgroundDrawable(getResources().getDrawable(R.drawable.bespeak_card_dikou));
							}else if(type == 1){
								ticketVouchType.setText("支付券");
								ticketBackgroud.setBackgroundDrawable(getResources().getDrawable(R.drawable.bespeak_card_zhifu));
							}else{
								ticketLinear.setVisibility(View.GONE);
							}
						}
					}else{
						// A non-zero code hides the card, and a null response leaves it untouched.
						ticketLinear.setVisibility(View.GONE);
					}
					
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
		}
			
	}
	
	
	/**
	 * 监听URl
	 *
	 */
	class shareUrlListener implements Response.Listener<JSONObject>,Response.ErrorListener{
		@Override
		public void onErrorResponse(VolleyError error) {
		}
		@Override
		public void onResponse(JSONObject response) {
			try {
				if(response != null && response.getInt("code") == 0) {
					String shareUrl = response.getString("shareurl");
					// An empty or null link keeps the current url and icon, but the title, content
					// and button image below still change for any code 0 reply.
					if(shareUrl != null && !shareUrl.equals("")){
						url = shareUrl;
					
						icon = R.drawable.share_package_icon;
					}
					shareTitle = "e洗车有礼 优惠给你";
					shareContent = "前方一大波优惠券来袭，大家速速来抢哈，洗车省钱就靠它了";
					shareButton.setBackgroundResource(R.drawable.bespeak_comment_share_hb);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
}
