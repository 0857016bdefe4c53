/*
 * Fragment that lets a user rate and comment on either a car wash store or a washer's order, then
 * submit and share. The caller sets the type with setCommentType and fills the fields with
 * setStoreArgument or setOrderArgument before the view is built, because findViews, comment and
 * the top-bar back action all switch on commentType. A submit sends a POST whose reply arrives in
 * onNetResponse. A successful store comment locks the form through setCommentStatusTrue, and
 * onPause reports the ispj result to the registered callback. The share button either opens a
 * ShareView or submits, depending on the type.
 */
package com.prironia.ewash.view.comment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.wxapi.WXEntryActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentView extends BasicControlFragment implements
		View.OnClickListener, RatingBar.OnRatingBarChangeListener {
	private View rootView;
	private Button submitView;// 提交
	private Button shareView;// 分享
	private EditText contentView;// 评价内容
	private RatingBar ratingBarView;// 评价等级
	private String orderid;// 订单标识
	private String mid;
	private String tid;
	private String shareurl;// 店铺分享链接
	private String wid;// 洗车工标识ID
	private float ratings ;//初始化星级,小于0，不进行初始化
	private ICommentSuccess commentSuccess;// 评价接口回调
	private TextView titleView;
	private int ispj;//为了判断是否评论成功
	private String contentValue;
	private String titleValue;
	private int icon;
	private String url = "http://api.carwash.example/appweb.php?id=";
	public enum CommentType {COMMENT_CARWASH,COMMENT_ORDER };
	private CommentType commentType;// 标记来源1   mid, tid ; 标记来源2   orderid
	public void setCommentType(CommentType commentType){
		this.commentType = commentType;
	};
	private CustomTopFragment topfragment;
	/**
	 * Holds -1 until a comment succeeds, then 0; onCustomTopFrameView uses it to pick the plain or
	 * the success title.
	 */
	private int title=-1;
	@Override
	protected void onCustomTopFrameView(CustomTopFragment topfragment,CustomBottomFragment bottomfragment) {
		this.topfragment = topfragment;
		getFragmentManager().beginTransaction().hide(bottomfragment).commit();
		topfragment.setTopValues(title==-1?R.string.title_comment:R.string.title_comment_success,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (commentType) {
				case COMMENT_CARWASH:
					getActivity().finish();
					break;
				case COMMENT_ORDER:
					CommentView.this.viewToBack();
					break;
				}
				
			}
		});
	}

	@Override
	protected View onCreateContextView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		this.setUseProgressFragment(true);
		// The inflated view is kept across calls. On reuse it is detached from its old parent,
		// since Android refuses to attach a view that already has one, and findViews is not
		// repeated.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.comment_index, container,false);
			findViews();
		} else {
			ViewGroup viewGroup = (ViewGroup) rootView.getParent();
			if (viewGroup != null)
				viewGroup.removeView(rootView);
		}
		progressLoading();
		return rootView;
	}

	// 进度加载
	private void progressLoading() {
		// Reveals the content 200 ms after the view is created.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				CommentView.this.setContentShown(true);
			}
		}, 200);
	}

	/* 接口设置 */
	public interface ICommentSuccess {
		void setCommentSuccess(int ispj);
	}

	// 商家评价
	public void setStoreArgument(String mid,String tid,String orderid,String shareurl,int ispj,float ratings,ICommentSuccess commentSuccess) {
		// Store mode: an ispj of 1 marks an already finished comment, so findViews locks the form,
		// and ratings below 0 leave the bar unset.
		this.mid = mid;
		this.tid = tid;
		this.orderid = orderid;
		this.shareurl = shareurl;
		this.ispj = ispj;
		this.ratings = ratings;
		this.commentSuccess = commentSuccess;
	}

	// 洗车工评价
	public void setOrderArgument(String orderid,String wid,float ratings) {
		// Order mode leaves mid, tid, shareurl, ispj and commentSuccess untouched, so onPause
		// reports nothing unless a store callback was set earlier.
		this.orderid = orderid;
		this.wid = wid;
		this.ratings = ratings;
	}

	private void findViews() {
		ratingBarView = (RatingBar) rootView.findViewById(R.id.comment_index_rating);//评分
		contentView = (EditText) rootView.findViewById(R.id.comment_index_content);//内容
		submitView = (Button) rootView.findViewById(R.id.comment_index_submit);//提交评价
		shareView = (Button) rootView.findViewById(R.id.comment_index_share);//分享/提交
		titleView=(TextView) rootView.findViewById(R.id.comment_index_title);
		submitView.setOnClickListener(this);
		shareView.setOnClickListener(this);
		// A negative rating skips the preset. For example, -1 leaves the bar at its layout
		// default, while 3.5 shows three and a half stars.
		if(ratings>=0)
		ratingBarView.setRating(ratings);
		ratingBarView.setOnRatingBarChangeListener(this);
		// A share reported as successful finishes the hosting activity.
		WXEntryActivity.setShareNotify(new WXEntryActivity.IShareNotify() {
			@Override
			public void shareNotify(boolean IsShare) {
				if(IsShare){
					getActivity().finish();
				}
			}
		});
		// setCommentStatusTrue calls topfragment, so onCustomTopFrameView must have run already.
		// When shareurl is null, the label it sets is overwritten by the switch below.
		if(ispj==1)
		setCommentStatusTrue();
		if(shareurl!=null){
			shareView.setText("分享抢红包");
		}else{
		// With no share link the label depends on the type. An order comment gets preset praise
		// text, loses the separate submit button and uses the share button to submit.
		switch (commentType) {
		case COMMENT_CARWASH:
			shareView.setText("分享");
			break;
		case COMMENT_ORDER:
			contentView.setText("这个洗车师傅不错，洗的很干净，赞一个!");
			submitView.setVisibility(View.GONE);
			shareView.setText("提交评价");
			break;
		}		
		}
	}

	@Override
	protected void onNetResponse(JSONObject jsonObject, Enum<?> en) {
		// The loading dialog opened in comment() is dismissed for every response, including a null
		// one.
		this.loadingDialog.dismissDialog();
		try {
		// Code 0 is success: a store comment stays on screen and locks with the rating just sent,
		// while an order comment shows the server message and closes the activity. Code -1 only
		// shows the message, and any other code does nothing further.
		if (jsonObject != null && jsonObject.getInt("code") ==0) {
			if(en==EWashActivity.RequestType.comment_store){
				Toast.makeText(basicActivity, "评价成功，立即分享与好友抢红包", Toast.LENGTH_SHORT).show();
				ispj = 1;
				ratings = ratingBarView.getRating();
				setCommentStatusTrue();
				submitView.setEnabled(false);
				submitView.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.button_click_enable));
			}
			if(en==EWashActivity.RequestType.comment_order){
				Toast.makeText(basicActivity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
				getActivity().finish();
			}else if(en==EWashActivity.RequestType.carwash_pay_ticket){
				
			}
		} else if (jsonObject != null && jsonObject.getInt("code")== -1 ){
			Log.i("tester", "jsonObject:"+jsonObject.toString()+"en:"+en);
			Toast.makeText(basicActivity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
		}} catch (JSONException e) {
			e.printStackTrace();
		}
	}	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_index_submit:// 提交评价
			comment();
			break;
		// For an order comment this button submits instead of sharing.
		case R.id.comment_index_share:// 分享或者是提交
			switch (commentType) {
			case COMMENT_CARWASH:// 店铺分享
				String shareLink;
				// With a share link, the canned coupon text and package icon are used. Otherwise
				// the link is url followed by 13, and the typed comment becomes both title and
				// body.
				if(shareurl !=null){
					shareLink = shareurl;
					contentValue = "前方一大波优惠券来袭，大家速速来抢哈，洗车省钱就靠它了";
					titleValue = "e洗车有礼 优惠给你";
					icon= R.drawable.share_package_icon;
				}else{
					shareLink = url+13;
					titleValue = contentView.getText().toString();
					contentValue=contentView.getText().toString();
					icon = R.drawable.app_icon;
				}
 				ShareView shareView = new ShareView(basicActivity,shareLink,titleValue, contentValue,icon);
 				shareView.showShare();
				break;
			case COMMENT_ORDER:
				this.comment();
				break;
			}
			break;
		}
	}

	// 评价 店铺评价与洗车工评价
	private void comment() {
		// Both modes send the rating as a float string, so 4 stars gives level "4.0", along with
		// the typed content. The store request posts to orders/<orderid>/explain with eType 2; the
		// order request goes through doPostRequestDESMap with type 1.
		switch (commentType) {
		case COMMENT_CARWASH:
			this.loadingDialog.showDialog();
			String action = "orders/" + this.orderid + "/explain";
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("eType", "2");
			map.put("fid", this.application.getLoginUserInfo(EWashApplication.UserInfo.ID));//会员id
			map.put("mid", this.mid);
			map.put("tid", this.tid);
			map.put("level",String.valueOf(this.ratingBarView.getRating()));//多少星
			map.put("content", this.contentView.getText().toString());//评价内容
			this.doPostRequestV2(action, map, false, EWashActivity.RequestType.comment_store);
			break;
		case COMMENT_ORDER:
			this.loadingDialog.showDialog();
			Map<String, Object> orderMap = new HashMap<String, Object>();
			orderMap.put("id",this.application.getLoginUserInfo(EWashApplication.UserInfo.ID));
			orderMap.put("orderid", this.orderid);
			orderMap.put("wid", this.wid);
			orderMap.put("level",String.valueOf(this.ratingBarView.getRating()));
			orderMap.put("content", this.contentView.getText().toString());
			orderMap.put("type", "1");
			this.doPostRequestDESMap("http://api.carwash.example/v2/urv.php?ac=orders&do=explain&mytype=1", orderMap,EWashActivity.RequestType.comment_order);
			break;
		}
	}

	@Override
	public void onRatingChanged(RatingBar ratingbar, float rating,
			boolean fromUser) {
		// fromUser is not checked, so rating changes made in code after the listener is registered
		// also replace whatever the user typed.
		if (rating >= 4) {// 4星及以上默认好评，小于4星需要编辑评价
			contentView.setText("这个师傅服务真不错，赞一个！");
		}else{
			contentView.setText("请输入您不满意的原因，或者需要我们改进的内容");
		}
	}
	/**
	 * Locks the text and rating bar and switches to the success title. It sets title to 0 so a
	 * later top-bar setup keeps that title, and the new back action always steps back one view.
	 */
	private void setCommentStatusTrue(){
		submitView.setVisibility(View.GONE);
		shareView.setText("分享抢红包");
		contentView.clearFocus();
		contentView.setFocusable(false);
		contentView.setClickable(false);
		contentView.setEnabled(false);
		ratingBarView.setIsIndicator(true);
		ratingBarView.setRating(ratings);
		titleView.setText(R.string.title_comment_success);
		title=0;
		topfragment.setTopValues(R.string.title_comment_success,new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				viewToBack();
			}
		});
	}
	@Override
	public void onPause() {
		super.onPause();
		// ispj is reported on each pause; it is 1 once a store comment has succeeded.
		if(commentSuccess !=null){
			commentSuccess.setCommentSuccess(ispj);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the share listener registered in findViews.
		WXEntryActivity.setShareNotify(null);
	}
}
