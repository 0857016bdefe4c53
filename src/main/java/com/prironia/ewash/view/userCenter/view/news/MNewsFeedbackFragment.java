/*
 * Shows the logged-in user's feedback list as a paged list loaded by pulling up, which first grows
 * out from the vertical position of the row that opened it. onViewCreated reads LOCATION_Y and, on
 * the first pre-draw, scales the root up around that Y; 200 ms after the scale ends the handler
 * shows the loading dialog and posts the first page request. onNetResponse turns a non-empty
 * "feedbackList" into NewsFeedback objects for setItems, which builds the adapter over dataList on
 * first use and appends each page. Each row animates in on its first bind, and row 0 starting its
 * animation tells the handler to clear the white backdrop and close the dialog. Empty or failed
 * replies disable further loading, and onDestroyView resets the page counter and animation state
 * for the next view.
 */
package com.prironia.ewash.view.userCenter.view.news;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.ixrivia.developer.sdk.view.weight.nodata.NoDataView;
import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshBase;
import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshListView;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.framework.utils.DateUtils;
import com.prironia.ewash.framework.utils.ToastUtil;
import com.prironia.ewash.view.userCenter.domain.NewsFeedback;
import com.prironia.ewash.view.userCenter.utils.Utils;
import com.prironia.ewash.view.userCenter.utils.adapterHelper.BaseUniversalAdapter;
import com.prironia.ewash.view.userCenter.utils.adapterHelper.UniversalAdapter;
import com.prironia.ewash.view.userCenter.utils.adapterHelper.UniversalAdapterHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MNewsFeedbackFragment extends BasicControlFragment implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private static final String TAG = MNewsFeedbackFragment.class.getSimpleName();
	
	private View rootView;				//整个fragment的布局
	private LinearLayout rootView_ll;				//整个fragment的布局
	private PullToRefreshListView refreshListView;
	private BaseUniversalAdapter<NewsFeedback, UniversalAdapterHelper> universalAdapter;
	/**
	 * Filled in onViewCreated; onClick uses it as the slide-out distance, so the whole view moves
	 * down one screen height before leaving.
	 */
	private float screenHeight;								//屏幕的高度
	/**
	 * Y inside the content area, below the status and title bars, read from the arguments; it is
	 * the pivot of the intro scale, so the screen appears to grow out of the row that was tapped.
	 */
	public int LOCATION_Y = 0;
	private static final int SHOW_ROOT_VIEW = 0;
	private static final int SHOW_ITEMS = 1;
	private ArrayList<NewsFeedback> dataList = new ArrayList<>();
	private static final int ITEM_ENTER_DURATION = 300;
	private boolean animationsLocked = false;
	/**
	 * Highest adapter position that has already run its enter animation; starting at -1 lets
	 * position 0 animate, and rebinding an earlier row does not replay it.
	 */
	private int lastAnimatedPosition = -1;
	private static final int VIEW_BACK_DURATION = 300;				//退出动画时间
	private static final int pageSize = 10;
	/**
	 * Index of the next page to request; doRequest sends the current value and then increments it,
	 * so the first request asks for page 0.
	 */
	private volatile int page = 0;
	private NoDataView noDataView;
	
	/**
	 * SHOW_ROOT_VIEW starts the first load once the intro animation is over; SHOW_ITEMS ends the
	 * loading state once the first row starts animating.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_ROOT_VIEW:
				initData();
				break;
			case SHOW_ITEMS:
				// Undoes the white background set in onCreateContextView, so the rows are shown
				// over a transparent root.
				rootView_ll.setBackgroundColor(getActivity().getResources().getColor(android.R.color.transparent));
				loadingDialog.dismissDialog();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected View onCreateContextView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 设置进度条不可用,需要自己更换进度框
		setUseProgressFragment(false);
		// The inflated view is kept across view recreation; a kept view is detached from its old
		// parent first, because Android throws if a view that already has a parent is added to
		// another.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.member_center_news_feedback_layout, null);
			initView();
			setListener();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		rootView_ll.setBackgroundColor(getActivity().getResources().getColor(R.color.white));//设置根布局背景颜色
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle mBundle = getArguments();
		// The fragment must be given arguments or this throws; a missing key yields 0, which makes
		// the scale pivot at the top edge.
		LOCATION_Y = mBundle.getInt("LOCATION_Y");
		screenHeight = Utils.getScreenHeight(getActivity());
		/**
		 * 动画入口
		 */
		rootView_ll.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// Removed at once so the intro runs only on the first draw, when the layout has
				// real sizes.
				rootView_ll.getViewTreeObserver().removeOnPreDrawListener(this);
				startIntroAnimation();
				return true;
			}
		});
	}

	private void startIntroAnimation() {//开始显示根布局
		rootView_ll.setScaleY(0.1f);
		// Starting at 10% height with pivot 300 keeps the line at y=300 fixed while the rest
		// expands above and below it over 200 ms.
		rootView_ll.setPivotY(LOCATION_Y);
		rootView_ll.animate().scaleY(1).setDuration(200).setInterpolator(new AccelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				handler.sendEmptyMessageDelayed(SHOW_ROOT_VIEW, 200);
			}
		});
	}

	
	
	private void initView() {
		rootView_ll = (LinearLayout) rootView.findViewById(R.id.member_center_news_feedback_root);
		refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.member_center_news_feedback_lv);
		// Only the end (pull-up) labels are set, since only pull-up loads data.
		refreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
		refreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
		refreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载");
		noDataView = new NoDataView(getActivity());
		noDataView.setViews(R.drawable.member_center_news_no_feedback_icon, "暂无反馈");
		if (refreshListView.isRefreshing()) {
			refreshListView.onRefreshComplete();
		}
	}
	
	private void setListener() {
		refreshListView.setOnRefreshListener(this);
	}
	
	private void initData() {
		// The dialog closes through SHOW_ITEMS after data arrives, or directly in the empty and
		// failure branches of onNetResponse.
		loadingDialog.showDialog();
		doRequest();
	}
	
	@Override
	protected void onCustomTopFrameView(CustomTopFragment topfragment, CustomBottomFragment bottomfragment) {
		// 底部的fragment可能存在，所以隐藏
		getFragmentManager().beginTransaction().hide(bottomfragment).commit();
		topfragment.setTopValues(R.string.member_center_news_feedback_title, this);
	}

	@Override
	protected void onNetResponse(JSONObject jsonObject, Enum<?> requestType) {
		if (jsonObject != null) {
			//反馈列表
			if (requestType == EWashActivity.RequestType.NEWS_FEEDBACK) {
				// optInt gives 0 when "code" is missing, so such a reply is handled as success;
				// codes other than 0 and -1 are ignored.
				int code = jsonObject.optInt("code");
				if (code == 0) {//请求成功
					JSONArray items = jsonObject.optJSONArray("feedbackList");
					if (items != null && items.length() > 0) {//得到数据
						ArrayList<NewsFeedback> temp = gson.fromJson(items.toString(), new TypeToken<ArrayList<NewsFeedback>>(){}.getType());
						setItems(temp);
					} else {//无数据
						// The empty view is set only while no page has ever loaded, so rows from
						// earlier pages stay visible after a later page comes back empty.
						if (universalAdapter == null) {
							refreshListView.setEmptyView(noDataView);
						}
						loadingDialog.dismissDialog();
						// Disabling the mode stops further pull-up requests once a page is empty
						// or a request fails.
						refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
						refreshListView.onRefreshComplete();
						ToastUtil.showToast(getActivity(), jsonObject.optString("message"));
					}
				} else if (code == -1) {//请求失败
					if (universalAdapter == null) {
						refreshListView.setEmptyView(noDataView);
					}
					loadingDialog.dismissDialog();
					refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
					refreshListView.onRefreshComplete();
					ToastUtil.showToast(getActivity(), jsonObject.optString("message"));
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Runs for the top bar's click, since the top bar is given this fragment as listener; it
		// leaves via viewToBack after a 300 ms slide down.
		rootView.animate().translationY(screenHeight).setDuration(VIEW_BACK_DURATION).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				viewToBack();
			}
		});
	}
	
	private void setItems(ArrayList<NewsFeedback> items) {
		if (universalAdapter == null) {
			// The adapter is backed by dataList, so addAll appends to the same list that
			// onDestroyView clears.
			universalAdapter = new UniversalAdapter<NewsFeedback>(getActivity(), R.layout.member_center_news_feedback_item, dataList) {
				protected void convert(UniversalAdapterHelper helper, NewsFeedback item) {
					if (item != null) {
						runEnterAnimation(helper.findViewById(R.id.member_center_news_feedback_root), helper.getPosition());
						// createtime is a millisecond count in a string, cut to seconds before
						// formatting, e.g. "12345000" becomes "12345"; a non-numeric value throws
						// NumberFormatException.
						helper.setText(R.id.member_center_news_feedback_date_tv, DateUtils.formatDateNoHour(String.valueOf(Long.parseLong(item.getCreatetime())/1000))).setText(R.id.member_center_news_feedback_username_tv, item.getCreator()).setText(R.id.member_center_news_feedback_type_tv, item.getTypeValue()).setText(R.id.member_center_news_feedback_content, item.getContent());
					}
				};
			};
			refreshListView.setAdapter(universalAdapter);
		}
		final int size  = items.size();
		// Ends the pull-up indicator before the new page is appended.
		refreshListView.onRefreshComplete();
		universalAdapter.addAll(items);
	}
	
	/**
	 * 条目进入动画
	 * @param view
	 * @param position
	 */
	private void runEnterAnimation(View view, final int position) {
		if (position > lastAnimatedPosition) {
			lastAnimatedPosition = position;
			view.setTranslationY(100);
			view.setAlpha(0.f);
			// Each new row slides up 100 px and fades in over 300 ms, delayed by 20 ms per
			// position, so row 5 waits 100 ms.
			view.animate().translationY(0).alpha(1.f).setStartDelay(position*20).setInterpolator(new DecelerateInterpolator(2.0f)).setDuration(ITEM_ENTER_DURATION).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					animationsLocked = true;
				}
				
				@Override
				public void onAnimationStart(Animator animation) {
					// Only row 0 posts SHOW_ITEMS, 10 ms after its animation starts.
					if (position == 0) {
						handler.sendEmptyMessageDelayed(SHOW_ITEMS, 10);
					}
				}
			});
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops pending messages so neither initData nor the dialog dismissal runs after the view
		// is gone.
		handler.removeCallbacksAndMessages(null);
		// Reset so a recreated view asks for page 0 again, replays row animations and builds a
		// fresh adapter in setItems.
		page = 0;			//需要重置page，恢复页面数为0
		animationsLocked = false;
		lastAnimatedPosition = -1;
		dataList.clear();
		universalAdapter = null;
		refreshListView.setAdapter(null);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
		doRequest();
	}
	
	private void doRequest() {//网络请求
		String url = "http://api.example/v2/urv.php?ac=orders&do=get_feedback_list&mytype=1";
		HashMap<String, Object> params = new HashMap<String, Object>(4);
		params.put("fid", application.getLoginUserInfo(EWashApplication.UserInfo.ID));
		params.put("parentType", "2");
		params.put("pageSize", pageSize);
		// The post-increment advances the page even when the request later fails.
		params.put("page", page++);
		doPostRequestDESMapInfo(url, params, EWashActivity.RequestType.NEWS_FEEDBACK);
	}
}
