/*
 * Shows the signed-in user's appraisal entries as a paged list that loads more on pull-up and
 * grows open from a given screen row. The root view is inflated once and reused. On its first
 * pre-draw it scales up from the y passed in the arguments, and a Handler message posted when that
 * ends shows the loading dialog and sends the first request. Each response's feedbackList is
 * parsed with Gson and appended to one shared list behind a lazily built adapter, whose row
 * binding plays an entry animation; the first row's animation start clears the white background
 * and hides the dialog. onDestroyView resets the paging and animation state so a rebuilt view
 * starts again from page 0.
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
import com.prironia.ewash.view.userCenter.domain.Appraisal;
import com.prironia.ewash.view.userCenter.utils.Utils;
import com.prironia.ewash.view.userCenter.utils.adapterHelper.BaseUniversalAdapter;
import com.prironia.ewash.view.userCenter.utils.adapterHelper.UniversalAdapter;
import com.prironia.ewash.view.userCenter.utils.adapterHelper.UniversalAdapterHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息页面 --申诉界面
 */
public class MNewsAppraisalFragment extends BasicControlFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private static final String TAG = MNewsAppraisalFragment.class.getSimpleName();
    private View rootView;
    private PullToRefreshListView refreshListView;
    /**
     * Y coordinate read from the "LOCATION_Y" argument and used as the vertical pivot of the
     * opening scale, so the layout grows out of that row rather than from its centre.
     */
    public int LOCATION_Y = 0;

    /**
     * Handler message codes: 0 starts the first load after the opening animation, and 1 is sent
     * once the first row begins animating in.
     */
    private static final int SHOW_ROOT_VIEW = 0;
    private static final int SHOW_ITEMS = 1;
    /**
     * Rows asked for per request, sent as pageSize alongside the page index.
     */
    private final static int pageSize = 10;
    private LinearLayout rootView_ll;

    /**
     * Backing list handed to the adapter when it is created; the fragment outlives each adapter,
     * so onDestroyView clears it.
     */
    private ArrayList<Appraisal> dataList = new ArrayList<>();
    private BaseUniversalAdapter<Appraisal, UniversalAdapterHelper> universalAdapter;
    /**
     * Set when any row's entry animation ends; from then on rows are bound without animation until
     * onDestroyView clears it.
     */
    private boolean animationsLocked = false;
    /**
     * Only positions above this animate, so scrolling back up does not replay entries; -1 lets row
     * 0 animate first.
     */
    private int lastAnimatedPosition = -1;//最后一个动画的位置
    /**
     * Pixel offset a row starts below its final place before sliding up.
     */
    private static int ITEM_TRANSLATION_Y = 100;
    private static final int ITEM_ENTER_DURATION = 300;//进入动画时间
    private static final int VIEW_BACK_DURATION = 300;//View返回的时间
    private float screenHeight;
    /**
     * Next page index to request; doRequest sends it and then increments it, so the first request
     * asks for page 0.
     */
    private volatile int page = 0;
    private NoDataView noDataView;
    /**
     * Posted to from animation listeners; both cases touch views and the dialog, which is why
     * onDestroyView drops pending messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_ROOT_VIEW:
                    initData();
                    break;

                case SHOW_ITEMS:
                    // Swaps the white background set in onCreateContextView for transparent once
                    // rows start appearing, and hides the dialog shown by initData.
                    rootView_ll.setBackgroundColor(getActivity().getResources().getColor(android.R.color.transparent));
                    loadingDialog.dismissDialog();
                    break;
            }
        }
    };

    @Override
    protected View onCreateContextView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setUseProgressFragment(false);
        // The root view is kept in a field and reused when the view is recreated; if it is still
        // attached to its old parent it must be detached first, because Android refuses to add a
        // view that already has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.member_center_news_apprarisal_layout, null);
            initView();
            setListener();
        } else {
            ViewGroup vg = (ViewGroup) rootView.getParent();
            if (vg != null) {
                vg.removeView(rootView);
            }
        }
        // Reset to white on every creation; the SHOW_ITEMS message turns it transparent after the
        // list starts animating in.
        rootView_ll.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //获取起始坐标
        LOCATION_Y = getArguments().getInt("LOCATION_Y");
        screenHeight = Utils.getScreenHeight(getActivity());
        // Waits for the first pre-draw so layout is measured before scaling, and removes itself so
        // the intro runs once per view creation.
        rootView_ll.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                rootView_ll.getViewTreeObserver().removeOnPreDrawListener(this);
                startIntroAnimation();
                return true;
            }
        });
    }

    /**
     *开始执行动画
     */
    private void startIntroAnimation() {
        //这里需要看好，LOCATION_Y是起始坐标，因为setScaleY缩放时，会从中心点开始缩放
        //起始坐标
        rootView_ll.setScaleY(0.1f);
        // Starting at one tenth height with the pivot at LOCATION_Y, e.g. 600, the layout
        // stretches out from y 600 to full height over 200 ms.
        rootView_ll.setPivotY(LOCATION_Y);
        rootView_ll.animate().scaleY(1)
                .setDuration(200).setInterpolator(new AccelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Message 0 (SHOW_ROOT_VIEW) after 200 ms runs initData, so the request
                        // goes out only after the layout has opened.
                        handler.sendEmptyMessageDelayed(0, 200);
                    }
                });
    }

    private void initView() {
        rootView_ll = (LinearLayout) rootView.findViewById(R.id.member_center_news_appraisal_root);
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.member_center_news_appraisal_lv);
        // These labels apply to the pull-up footer only; the first argument false leaves the
        // header labels untouched.
        refreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
        refreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
        refreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载");
        // Shown through setEmptyView when the first response brings no rows.
        noDataView = new NoDataView(getActivity());
        noDataView.setViews(R.drawable.member_center_news_no_appraisal_icon, "暂无投诉");
        if (refreshListView.isRefreshing()) {
            refreshListView.onRefreshComplete();
        }
    }

    private void setListener() {
        refreshListView.setOnRefreshListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        loadingDialog.showDialog();
        doRequest();
    }

    @Override
    protected void onCustomTopFrameView(CustomTopFragment topfragment, CustomBottomFragment bottomfragment) {
        // Hides the bottom frame for this screen and hands the title plus this fragment, a
        // View.OnClickListener, to the top frame.
        getFragmentManager().beginTransaction().hide(bottomfragment).commit();
        topfragment.setTopValues(R.string.member_center_news_appraisal_title, this);
    }

    /**
     * 加载网络数据
     *
     * @param jsonObject
     */
    @Override
    protected void onNetResponse(JSONObject jsonObject, Enum<?> requestType) {

        if (jsonObject != null) {
            int code = jsonObject.optInt("code");
            // Responses with any other request type are ignored.
            if (requestType == EWashActivity.RequestType.NEWS_APPRAISAL) {//申诉列表
                if (code == 0) {
                    JSONArray items = jsonObject.optJSONArray("feedbackList");
                    if (items != null && items.length() > 0) {
                        // The anonymous TypeToken subclass keeps the ArrayList<Appraisal> element
                        // type at runtime so Gson builds Appraisal objects.
                        ArrayList<Appraisal> temp = gson.fromJson(items.toString(), new TypeToken<ArrayList<Appraisal>>() {
                        }.getType());
                        setItems(temp);
                    } else {
                        // The empty view is set only when no adapter exists, i.e. the first page
                        // was empty; an empty later page keeps the rows shown.
                        if (universalAdapter == null) {
                            refreshListView.setEmptyView(noDataView);
                        }
                        loadingDialog.dismissDialog();
                        // Disabling the mode ends pull-up paging for this view; the dismiss
                        // matters on the first load, where no row animation will send SHOW_ITEMS.
                        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        refreshListView.onRefreshComplete();
                        ToastUtil.showToast(getActivity(), "没有查询到更多的投诉");
                    }
                } else if (code == -1) {
                    // Code -1 gets the same handling as an empty page, but the toast shows the
                    // server's message.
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
        // Slides the whole root down by the screen height over 300 ms, and only calls viewToBack
        // once that ends.
        rootView.animate().translationY(screenHeight).setDuration(VIEW_BACK_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        viewToBack();
                    }
                });
    }

    /**
     * 设置数据
     *
     * @param items
     */
    private void setItems(ArrayList<Appraisal> items) {
        // Adapter built on the first non-empty page and bound to dataList; later pages reuse it.
        if (universalAdapter == null) {
            universalAdapter = new UniversalAdapter<Appraisal>(getActivity(), R.layout.member_center_news_appraisal_item, dataList) {
                @Override
                protected void convert(UniversalAdapterHelper viewHolder, Appraisal item) {
                    if (item != null) {
                        //执行动画
                        runEnterAnimation(viewHolder.findViewById(R.id.member_center_news_appraisal_root), viewHolder.getPosition());
                        // The date arrives as a millisecond string; dividing by 1000 gives
                        // seconds, e.g. "1234567000" becomes "1234567" before formatDateNoHour. A
                        // non-numeric value makes Long.parseLong throw NumberFormatException.
                        viewHolder.setText(R.id.member_center_news_appraisal_type, item.getAppraisalType())// 申诉类型
                                .setText(R.id.member_center_news_appraisal_date, DateUtils.formatDateNoHour(String.valueOf(Long.parseLong(item.getAppraisalDate()) / 1000)))// 申诉日期
                                .setText(R.id.member_center_news_appraisal_content, item.getAppraisalContent());//申诉内容
                    }
                }
            };
            refreshListView.setAdapter(universalAdapter);
        }
        int itemsSize = items.size();
        // Ends the pull-up spinner before the new rows are appended.
        refreshListView.onRefreshComplete();
        universalAdapter.addAll(items);
    }

    /**
     * 执行进入动画
     */
    private void runEnterAnimation(View view, final int position) {
        // Runs only for positions not yet animated, and only until the first animation has ended.
        if (animationsLocked || position <= lastAnimatedPosition) return;
        lastAnimatedPosition = position;
        // The row starts 100 px low and transparent, then slides up and fades in over 300 ms after
        // a delay of position×10 ms, e.g. 70 ms for row 7.
        view.setTranslationY(ITEM_TRANSLATION_Y);
        view.setAlpha(0);
        view.animate().translationY(0).alpha(1)
                .setStartDelay(position * 10)
                .setInterpolator(new DecelerateInterpolator(2.f))
                .setDuration(ITEM_ENTER_DURATION).setListener(new AnimatorListenerAdapter() {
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending messages so neither a delayed initData nor the dialog dismissal runs after
        // the view is gone.
        handler.removeCallbacksAndMessages(null);
        // Resets paging and animation state; the next intro requests page 0 again and setItems
        // builds a fresh adapter.
        page = 0;
        animationsLocked = false;
        lastAnimatedPosition = -1;
        dataList.clear();
        universalAdapter = null;
        refreshListView.setAdapter(null);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * Each pull-up requests the page currently held in page.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        //上拉加载下一页
        doRequest();
    }

    /**
     * 请求网络
     */
    private void doRequest() {
        String url = "http://service.example/v2/urv.php?ac=orders&do=get_feedback_list&mytype=1";
        HashMap<String, Object> params = new HashMap<>(4);
        // fid is the logged-in user's ID taken from the application.
        params.put("fid", application.getLoginUserInfo(EWashApplication.UserInfo.ID));
        params.put("parentType", "1");
        params.put("pageSize", pageSize);
        // Post-increment sends the current page and then advances it, so requests go 0, 1, 2 and
        // so on, whatever each response returns.
        params.put("page", page++);
        // The reply arrives in onNetResponse tagged NEWS_APPRAISAL.
        doPostRequestDESMapInfo(url, params, EWashActivity.RequestType.NEWS_APPRAISAL);
    }
}
