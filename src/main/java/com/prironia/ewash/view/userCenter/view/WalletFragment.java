/*
 * Shows the user's wallet: point balance and total coupon count, with a row that opens the coupon
 * list. Loading shows a dialog and requests the score with a POST keyed by phone number. Every
 * score response then triggers exactly one coupon GET. progressCount counts the replies and closes
 * the dialog at the second. onDestroyView resets the counter and labels so the cached view starts
 * clean next time.
 */
package com.prironia.ewash.view.userCenter.view;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.framework.utils.ToastUtil;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的钱包主页
 */
public class WalletFragment extends BasicControlFragment implements
		View.OnClickListener {

	private final static String TAG = WalletFragment.class.getSimpleName();
	private View rootView;
	private RelativeLayout myCoupon;//我的优惠卷
	private TextView myScoreCount;//积分
	private TextView myCouponCount;//优惠卷
	/**
	 * Responses received in the current load; 2 means both score and coupons have replied.
	 */
	private volatile int progressCount = 0;
	@Override
	protected View onCreateContextView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		setUseProgressFragment(false);
		// Inflating and listener setup happen only once; later calls re-attach the cached view
		// after detaching it from its old parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.member_center_wallet_layout,
					null);
			initView();
			setListener();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Starts the load once the activity exists; only the score request is sent here, and the
		// coupon request is chained from its response.
		initData();
	}

	private void initData() {
		loadingDialog.showDialog();
		getScoreCount();
	}

	private void setListener() {
		myCoupon.setOnClickListener(this);
	}

	private void initView() {
		myCoupon = (RelativeLayout) rootView
				.findViewById(R.id.member_center_wallet_Coupon_rl);//我的优惠券
		
		myScoreCount = (TextView) rootView.findViewById(R.id.member_center_wallet_Integration_count);
		myCouponCount = (TextView) rootView.findViewById(R.id.member_center_wallet_coupon_count);
	}

	@Override
	protected void onCustomTopFrameView(CustomTopFragment topfragment,
			CustomBottomFragment bottomfragment) {
		this.getFragmentManager().beginTransaction().hide(bottomfragment)
				.commit();
		topfragment.setTopValues(R.string.member_center_wallet_title, this);
	}

	@Override
	protected void onNetResponse(JSONObject jsonObject, Enum<?> requestType) {
		Log.e(TAG, String.valueOf(jsonObject));
		Log.e(TAG, progressCount+"");
		// Pre-increment: the score reply makes it 1 and the coupon reply makes it 2, which
		// dismisses the dialog.
		if (++progressCount==2)
			loadingDialog.dismissDialog();
		// On a null or failed score reply the coupon count is still requested, so the second reply
		// arrives and the dialog closes. On success, the score branch below makes that request
		// instead; the two conditions exclude each other.
		if (requestType == EWashActivity.RequestType.USER_CENTER_WALLET_SCORE
				&& (jsonObject == null || jsonObject.optInt("code") != 0))
			getCouponCount();
		if(jsonObject != null){
			int code = jsonObject.optInt("code");
			if(code == 0){
				if (requestType == EWashActivity.RequestType.USER_CENTER_WALLET_SCORE) {
					JSONObject jsonObject2 = jsonObject.optJSONObject("data");
					String score = jsonObject2.optString("point");
					// Stores the point value in the application cache under this key, besides
					// showing it.
					application.cache.put("prironia_cacheScore", score);
					myScoreCount.setText("积分余额:"+score);
					getCouponCount();
				}else if (requestType == EWashActivity.RequestType.USER_CENTER_WALLET_COUPON) {
					JSONObject couponItem = jsonObject.optJSONObject("data");
					JSONArray coupons = couponItem.optJSONArray("coupons");
					JSONArray cards = couponItem.optJSONArray("cards");
					// Evaluated left to right, so 2 cards and 3 coupons give 5, then "5张优惠券".
					myCouponCount.setText(cards.length() + coupons.length()+"张优惠券");
				}
			}else if(code == -1){
				ToastUtil.showToast(getActivity(), jsonObject.optString("message"));
			}
		}
	}

	private void getScoreCount() {// 获取积分的值
		String url =  "http://score.service.example/v2/urv.php?ac=my&do=mypoint&mytype=1";
		// The phone number is the only parameter sent to the absolute score URL.
		HashMap<String, Object> params = new HashMap<String, Object>(1);
		params.put("phone",
				application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO));
		
		doPostRequestDESMapInfo(url, params, EWashActivity.RequestType.USER_CENTER_WALLET_SCORE);
	}

	private void getCouponCount() {// 获取优惠券的数量
		// The user ID goes both into the relative path and into the userId parameter.
		String url = "users/"
				+ application.getLoginUserInfo(EWashApplication.UserInfo.ID)
				+ "/coupons";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId",
				application.getLoginUserInfo(EWashApplication.UserInfo.ID));
		params.put("city",
				URLEncoder.encode(application
						.getLoginUserInfo(EWashApplication.UserInfo.CITY)));
		params.put("type", "0");
		params.put("products", "");
		doGetRequestV2(url, params, false, EWashActivity.RequestType.USER_CENTER_WALLET_COUPON);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.member_center_wallet_Coupon_rl:
			Bundle bundle = new Bundle();
			// type 0 is passed to the coupon page opened below.
			bundle.putInt("type", 0);
			// 跳转到我的优惠券页面
			toIntentView(1862336513, bundle);
			break;
		default:
			viewToBack();
			break;
		}

	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Resetting lets the next load count two fresh replies, and the placeholder text shows on
		// the reused view until data arrives.
		progressCount = 0;
		myScoreCount.setText("正在获取....");
		myCouponCount.setText("正在获取....");
	}
}
