/*
 * Shows a menu of four rows that open further screens and passes the tapped row's vertical center
 * on to the screens that animate from it. Each tap is debounced, then the row's on-screen
 * rectangle is read and, on first use, the status bar and title bar heights are measured and
 * cached. The appraisal and feedback rows get that center minus both bar heights as "LOCATION_Y",
 * the complaints row opens without arguments, and the allowance row logs an analytics event and
 * navigates elsewhere. Any other click, such as the top bar's, leaves the screen.
 */
package com.prironia.ewash.view.userCenter.view.news;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.umeng.analytics.MobclickAgent;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.framework.utils.DensityUtil;
import com.prironia.ewash.view.userCenter.utils.Utils;

import org.json.JSONObject;

public class MNewsFragment extends BasicControlFragment implements View.OnClickListener {

	private static final String TAG = MNewsFragment.class.getSimpleName();
	
	private View rootView;				//整个fragment的布局
	private RelativeLayout allowanceRl;				//我的补贴
	private RelativeLayout complaintsRl;				//我的投诉
	private RelativeLayout	appraisalRl;					//我的评价
	private RelativeLayout feedbackRl;			//我的反馈
	/**
	 * Holds the screen most recently opened from this menu.
	 */
	private BasicControlFragment currentFragment;	//承载投诉评价反馈的ui
	/**
	 * Zero in either height means not yet measured; onClick fills both on the first accepted tap.
	 */
	private int statusBarHeight = 0;		//状态栏的高度
	private int titleBarHeight = 0;			//标题栏的高度
	
	@Override
	protected View onCreateContextView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 设置进度条不可用,需要自己更换进度框
		setUseProgressFragment(false);
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.member_center_news_layout, null);
			initView();
			setListener();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}
	
	private void initView() {
		allowanceRl = (RelativeLayout) rootView.findViewById(R.id.member_center_news_myAllowance_rl);
		complaintsRl = (RelativeLayout) rootView.findViewById(R.id.member_center_news_Complaints_rl);
		appraisalRl = (RelativeLayout) rootView.findViewById(R.id.member_center_news_Appraisal_rl);
		feedbackRl = (RelativeLayout) rootView.findViewById(R.id.member_center_news_feedback_rl);
	}
	
	private void setListener() {
		allowanceRl.setOnClickListener(this);
		complaintsRl.setOnClickListener(this);
		appraisalRl.setOnClickListener(this);
		feedbackRl.setOnClickListener(this);
	}
	
	@Override
	protected void onCustomTopFrameView(CustomTopFragment topfragment, CustomBottomFragment bottomfragment) {
		// 底部的fragment可能存在，所以隐藏
		getFragmentManager().beginTransaction().hide(bottomfragment).commit();
		// The top bar gets this fragment as its click listener; its clicks match no row ID and
		// fall through to viewToBack.
		topfragment.setTopValues(R.string.member_center_news_title, this);
	}

	@Override
	protected void onNetResponse(JSONObject jsonObject, Enum<?> requestType) {
		
	}

	@Override
	public void onClick(View v) {
		// A tap is handled only when Utils.quickTapLock(400) returns false.
		if(!Utils.quickTapLock(400)){//判断两次点击的时间间隔
			Rect viewRect = new Rect();//拿到这个view在屏幕中的位置，大小参数
			// Gives the row's bounds in screen coordinates, which include the status bar and title
			// bar.
			v.getGlobalVisibleRect(viewRect);
			if (statusBarHeight == 0 || titleBarHeight == 0) {//首次得到状态栏的高度和标题栏的高度
				Rect frame = new Rect();
				//拿到根框 
		        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
		        //得到状态栏的高度
		        statusBarHeight = frame.top;  
		        // The title bar is taken as a fixed 56 dp, converted to pixels for this screen's
		        // density.
		        titleBarHeight = DensityUtil.dip2px(getActivity(), 56);//标题栏高度固定
			}
			switch (v.getId()) {
			case R.id.member_center_news_myAllowance_rl://进入汇活动详情
				MobclickAgent.onEvent(getActivity(), "EXC3003", "汇活动－汇活动详情的点击率");
				toIntentView(1593901057, null);
				break;
			case R.id.member_center_news_Complaints_rl://投诉事件
				currentFragment = new MNewsComplaintsFragment();
				replaceViewToStack(currentFragment);
				break;
			case R.id.member_center_news_Appraisal_rl://评价事件
				currentFragment = new MNewsAppraisalFragment();
				Bundle aBundle = new Bundle();
				// Converts the row center to content-area coordinates, e.g. center 900 px, status
				// bar 72 px and title bar 168 px give 660.
				aBundle.putInt("LOCATION_Y", viewRect.centerY() - statusBarHeight - titleBarHeight);
				currentFragment.setArguments(aBundle);
				replaceViewToStack(currentFragment);
				break;
			case R.id.member_center_news_feedback_rl://反馈事件
				currentFragment = new MNewsFeedbackFragment();
				Bundle fBundle = new Bundle();
				fBundle.putInt("LOCATION_Y", viewRect.centerY() - statusBarHeight - titleBarHeight);
				currentFragment.setArguments(fBundle);
				replaceViewToStack(currentFragment);
				break;
			default:
				//点击其他区域后，隐藏当前fragment
				viewToBack();
				break;
			}
		}
	}

}
