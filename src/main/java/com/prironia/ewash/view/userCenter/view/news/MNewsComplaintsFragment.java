/*
 * Shows the signed-in user's rating entries as a paged list that loads more on pull-up, with a
 * star level and a timeline marker per row. The root view is inflated once and reused.
 * onActivityCreated shows the loading dialog and asks for page 0, and each pull-up asks for the
 * next page. Each response first closes the dialog and spinner, then its gradesList is parsed with
 * Gson and appended to one shared list behind a lazily built adapter, whose row binding slides new
 * rows in from below the screen. onDestroyView resets paging, the animation position and the pull
 * mode captured at setup, so a rebuilt view starts over.
 */
package com.prironia.ewash.view.userCenter.view.news;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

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
import com.prironia.ewash.view.userCenter.domain.Complaint;
import com.prironia.ewash.view.userCenter.utils.Utils;
import com.prironia.ewash.view.userCenter.utils.adapterHelper.BaseUniversalAdapter;
import com.prironia.ewash.view.userCenter.utils.adapterHelper.UniversalAdapter;
import com.prironia.ewash.view.userCenter.utils.adapterHelper.UniversalAdapterHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评价
 */
public class MNewsComplaintsFragment extends BasicControlFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private static final String TAG = MNewsComplaintsFragment.class.getSimpleName();
    private View rootView;
    private PullToRefreshListView refreshListView;

    private ArrayList<Complaint> dataList = new ArrayList<>();
    private BaseUniversalAdapter<Complaint, UniversalAdapterHelper> universalAdapter;
    /**
     * Only positions above this animate, rows of later pages included; -1 lets row 0 animate
     * first.
     */
    private int lastAnimatedPosition = -1;//最后一个动画的位置
    /**
     * Slide distance both for a row's entry and for the exit in onClick.
     */
    private float screenHeight;
    /**
     * Next page to request; doRequest sends it and then increments it.
     */
    private volatile int page = 0;
    private static final int ANIMATED_ITEM_ENTER_DURATION = 700;//进入动画时间
    /**
     * Overshoot tension: rows pass their final place slightly before settling, and 0.3 keeps that
     * overshoot small.
     */
    private static final float INTERPOLATOR = 0.3f;//插值器
    private static final int VIEW_BACK_DURATION = 300;//View返回的时间
    private NoDataView noDataView;
    /**
     * Made visible when the first adapter is created, so only once rows exist.
     */
    private RelativeLayout fxxkLine;
    private final static int pageSize = 10;
    /**
     * Pull mode from the layout, saved because an empty or error response sets DISABLED and
     * onDestroyView puts this value back.
     */
    private PullToRefreshBase.Mode initialMode;

    @Override
    protected View onCreateContextView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setUseProgressFragment(false);
        // The root view is reused across view recreation and detached from any old parent before
        // it is returned again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.member_center_news_complaint_layout, null);
            initView();
            setListener();
        } else {
            ViewGroup vg = (ViewGroup) rootView.getParent();
            if (vg != null) {
                vg.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        screenHeight = Utils.getScreenHeight(getActivity());
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page request goes out once the activity is created.
        initData();
    }

    private void initView() {
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.member_center_news_complaint_lv);
        fxxkLine = (RelativeLayout) rootView.findViewById(R.id.member_center_news_complaint_fxxk_line);
        // Captured before any response can change the mode.
        initialMode = refreshListView.getMode();
        refreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
        refreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
        refreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载");
        noDataView = new NoDataView(getActivity());
        // Shown through setEmptyView when the first page is empty.
        noDataView.setViews(R.drawable.member_center_news_no_complaint_icon, "暂无评价");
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
        // Hides the bottom frame and hands the title plus this fragment, a View.OnClickListener,
        // to the top frame.
        getFragmentManager().beginTransaction().hide(bottomfragment).commit();
        topfragment.setTopValues(R.string.member_center_news_complaint_title, this);
    }

    /**
     * 加载网络数据
     *
     * @param jsonObject
     */
    @Override
    protected void onNetResponse(JSONObject jsonObject, Enum<?> requestType) {
        // Dialog and spinner are closed for every response before the code is checked, so any code
        // ends the loading state.
        loadingDialog.dismissDialog();
        refreshListView.onRefreshComplete();
        if (jsonObject != null) {
            int code = jsonObject.optInt("code");
            if (requestType == EWashActivity.RequestType.NEWS_COMPLAINT) {//评价列表
                if (code == 0) {
                    JSONArray items = jsonObject.optJSONArray("gradesList");
                    if (items != null && items.length() > 0) {
                        // The anonymous TypeToken subclass keeps the ArrayList<Complaint> element
                        // type at runtime for Gson.
                        ArrayList<Complaint> temp = gson.fromJson(items.toString(), new TypeToken<ArrayList<Complaint>>() {
                        }.getType());
                        setItems(temp);
                    } else {
                        // The empty view is set only when no page has arrived yet; an empty later
                        // page keeps the rows and turns pulling off.
                        if (universalAdapter == null) {
                            refreshListView.setEmptyView(noDataView);
                        }
                        loadingDialog.dismissDialog();
                        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        refreshListView.onRefreshComplete();
                        ToastUtil.showToast(getActivity(), jsonObject.optString("message"));
                    }
                } else if (code == -1) {
                    // Code -1 gets the same handling as an empty page, with the server's message
                    // in the toast.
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
        // Slides the root down by the screen height over 300 ms, then calls viewToBack.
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
    private void setItems(ArrayList<Complaint> items) {
        // Adapter built on the first non-empty page and bound to dataList; fxxkLine is shown at
        // that moment too.
        if (universalAdapter == null) {
            universalAdapter = new UniversalAdapter<Complaint>(getActivity(), R.layout.member_center_news_complaint_item, dataList) {
                @Override
                protected void convert(UniversalAdapterHelper viewHolder, Complaint item) {
                    if (item != null) {
                        //执行动画
                        runEnterAnimation(viewHolder.findViewById(R.id.member_center_news_complaint_root), viewHolder.getPosition());
                        // Converts the level string to a star count, e.g. "3" with five image
                        // children lights children 0–2 and dims 3–4. A non-numeric level throws
                        // NumberFormatException.
                        int star = Integer.valueOf(item.getLevel());
                        LinearLayout linearLayout = (LinearLayout) viewHolder.getConvertView().findViewById(R.id.member_center_news_complaint_rl_2);
                        // Every child is set one way or the other, so a row never keeps stars from
                        // an earlier binding.
                        for (int idx = 0; idx < linearLayout.getChildCount(); idx++) {
                            ImageView imageView = (ImageView) linearLayout.getChildAt(idx);
                            if (imageView != null) {
                                imageView.setBackgroundResource(idx < star ? R.drawable.member_center_news_complaint_star_light
                                        : R.drawable.member_center_news_complaint_star_unlight);
                            }
                        }

                        // Only row 0 gets the lit circle; every other row is set to the unlit one
                        // explicitly, for the same reason.
                        if (viewHolder.getPosition() == 0) {
                            viewHolder.setBackgroundRes(R.id.fuck_circle, R.drawable.member_center_news_complaint_circle_light);
                        } else {
                            viewHolder.setBackgroundRes(R.id.fuck_circle, R.drawable.member_center_news_complaint_circle_unlight);
                        }
                        // The master label is built from the item id, e.g. id 42 shows "师傅NO. 42".
                        viewHolder.setText(R.id.member_center_news_complaint_date_tv, DateUtils.formatDate(item.getPtime()))// 时间
                                .setText(R.id.member_center_news_complaint_content, item.getContent())// 内容
                                .setText(R.id.member_center_news_complaint_master, "师傅NO. " + item.getId());
                    }
                }
            };
            fxxkLine.setVisibility(View.VISIBLE);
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
    private void runEnterAnimation(View view, int position) {
        // Animates each position once, the first time it binds; e.g. after rows 0–9, rows 10–19 of
        // page two still animate, but scrolling back to row 3 does not.
        if (position <= lastAnimatedPosition) return;
        lastAnimatedPosition = position;
        // The row starts a full screen height down and rises with a slight overshoot over 700 ms.
        view.setTranslationY(screenHeight);
        view.animate().translationY(0).setInterpolator(new OvershootInterpolator(INTERPOLATOR))
                .setDuration(ANIMATED_ITEM_ENTER_DURATION).start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any spinner, then resets paging and the animation position and clears dataList, so
        // the next view creation builds a new adapter from page 0.
        refreshListView.onRefreshComplete();
        page = 0;
        lastAnimatedPosition = -1;
        dataList.clear();
        universalAdapter = null;
        refreshListView.setAdapter(null);
        // Restores the saved mode, so paging works again after an empty or error response set
        // DISABLED.
        refreshListView.setMode(initialMode);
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
        String url = "http://service.example/v2/urv.php?ac=orders&do=get_grades_list&mytype=1";
        // Three parameters: user id, page size and page index.
        HashMap<String, Object> params = new HashMap<>(3);
        params.put("fid", application.getLoginUserInfo(EWashApplication.UserInfo.ID));
        params.put("pageSize", pageSize);
        // Post-increment sends the current page and then advances it.
        params.put("page", page++);
        // The reply arrives in onNetResponse tagged NEWS_COMPLAINT.
        doPostRequestDESMapInfo(url, params, EWashActivity.RequestType.NEWS_COMPLAINT);
    }
}
