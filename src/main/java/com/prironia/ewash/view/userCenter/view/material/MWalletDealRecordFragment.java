/*
 * Shows the signed-in user's wallet transaction records as a paged pull-to-refresh list that grows
 * open with a scale animation. When the view is created, a one-time pre-draw listener starts the
 * intro animation, and its end calls initData, which shows the loading dialog and requests the
 * first page. onNetResponse parses each DEAL_RECORD reply into DealRecord objects and appends them
 * through setItems. Pulling up requests the next page. A short or empty page, or code -1, disables
 * pulling. onDestroyView resets the page counter, list mode and adapter so that a recreated view
 * starts again from page 1, while the inflated rootView is kept and reused.
 */
package com.prironia.ewash.view.userCenter.view.material;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshBase;
import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshListView;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.framework.utils.ToastUtil;
import com.prironia.ewash.view.userCenter.domain.DealRecord;
import com.prironia.ewash.view.userCenter.utils.Utils;
import com.prironia.ewash.view.userCenter.utils.adapterHelper.BaseUniversalAdapter;
import com.prironia.ewash.view.userCenter.utils.adapterHelper.UniversalAdapter;
import com.prironia.ewash.view.userCenter.utils.adapterHelper.UniversalAdapterHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资料——钱包——交易记录
 * */
public class MWalletDealRecordFragment extends BasicControlFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{
    private static final String TAG = MWalletDealRecordFragment.class.getSimpleName();
    private static final int ITEM_ENTER_DURATION = 250;

    private View rootView;
    private LinearLayout rootView_ll;
    private PullToRefreshListView refreshListView;

    /**
     * Length in milliseconds of the slide-down that runs before the fragment leaves the stack in
     * onClick.
     */
    private static final int VIEW_BACK_DURATION = 300;
    private float screenHeight;
    /**
     * Y coordinate read from the "LOCATION_Y" argument and used as the pivot of the intro scale,
     * so the panel grows out of that point; it is 0 if the argument is absent.
     */
    public int LOCATION_Y = 0;
    private BaseUniversalAdapter<DealRecord, UniversalAdapterHelper> universalAdapter;
    private ArrayList<DealRecord> dataList = new ArrayList<>();

    private boolean animationsLocked = false;
    private int lastAnimatedPosition = -1;
    /**
     * Number of records a full page holds; a reply with fewer records is treated as the last page.
     */
    private static final int pageSize = 20;
    /**
     * Number of the last page requested: 0 before any request, and incremented in doRequest before
     * each send.
     */
    private volatile int page = 0;

    private WeakReference<Activity> weakReference;

    /**
     * Mode the list had when first inflated; onDestroyView restores it because paging may have set
     * it to DISABLED.
     */
    private PullToRefreshBase.Mode initialMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        weakReference = new WeakReference<>(activity);
        Log.e(TAG, "onAttach");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e(TAG, "onDetach");
    }

    @Override
    protected View onCreateContextView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setUseProgressFragment(false);

        // The inflated view is kept across view recreations, so it must be detached from its
        // previous parent before being returned, since a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.member_center_wallet_deal_rceord_layout, null);
            initView();
            setListener();

        } else {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null)
                viewGroup.removeView(rootView);
        }

        // Starts white on every creation; the adapter turns it transparent when it binds the first
        // row.
        rootView_ll.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must be non-null here, or this line throws.
        LOCATION_Y = getArguments().getInt("LOCATION_Y");
        screenHeight = Utils.getScreenHeight(getActivity());
        // Clears any translation left on the container, so a reopened screen starts in place
        // before the intro runs.
        rootView_ll.setTranslationY(0);

        // 关闭，重新打开重置其状态
        if (refreshListView.isRefreshing())
            refreshListView.onRefreshComplete();

        // Waits until the container is laid out so the animation starts on its first drawn frame;
        // the listener removes itself so it fires once, and returning true lets that frame draw.
        rootView_ll.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                rootView_ll.getViewTreeObserver().removeOnPreDrawListener(this);
                startIntroAnimation();
                return true;
            }
        });
    }

    private void startIntroAnimation() {
        // Scales from 10% to full height around LOCATION_Y over 200 ms; only when it ends is the
        // first page requested, so the network call never overlaps the intro.
        rootView_ll.setScaleY(0.1f);
        rootView_ll.setPivotY(LOCATION_Y);
        rootView_ll.animate().scaleY(1).setDuration(200).setInterpolator(new AccelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        initData();
                    }
                });
    }

    /**
     * 初始化视图
     * */
    private void initView() {
        rootView_ll = (LinearLayout) rootView.findViewById(R.id.member_center_deal_record_root);
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.member_center_deal_record_lv);
        initialMode = refreshListView.getMode();
        refreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
        refreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
        refreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载");
    }

    /**
     * 设置监听器
     * */
    private void setListener(){
        refreshListView.setOnRefreshListener(this);
        // A fling sets animationsLocked, and nothing here resets it until onDestroyView.
        refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    animationsLocked = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
        });
    }

    /**
     * 初始化数据
     * */
    private void initData() {
        // The dialog is dismissed in onNetResponse once the reply arrives.
        loadingDialog.showDialog();
        doRequest();
    }

    @Override
    protected void onCustomTopFrameView(CustomTopFragment topfragment, CustomBottomFragment bottomfragment) {
        // Hides the bottom bar for this screen and makes this fragment the top bar's click
        // listener, so onClick handles the top bar's back action.
        getFragmentManager().beginTransaction().hide(bottomfragment).commit();
        topfragment.setTopValues(R.string.member_center_deal_record_title, this);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onNetResponse(JSONObject jsonObject, Enum<?> requestType) {
        // Stops the dialog and the refresh spinner before any checks, so a null or failed reply
        // still clears them.
        loadingDialog.dismissDialog();
        refreshListView.onRefreshComplete();

        if (jsonObject != null) {
            // optInt returns 0 when "code" is missing or not numeric, so such a reply takes the
            // success branch.
            int code = jsonObject.optInt("code");
            if (requestType == EWashActivity.RequestType.DEAL_RECORD) {
                if (code == 0) {
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    // An empty or absent "data" array ends paging; since page is incremented
                    // before sending, page == 1 means the very first request returned nothing, and
                    // only then is the "no records" toast shown.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        ArrayList<DealRecord> tempList = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<DealRecord>>(){}.getType());
                        setItems(tempList);
                    }else {
                        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        if (page == 1)
                            ToastUtil.showToast(getActivity(), "您还没有交易记录");
                    }
                } else if (code == -1) {
                    // Code -1 stops paging and shows the server's "message"; any other code only
                    // clears the dialog and spinner.
                    refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    ToastUtil.showToast(getActivity(), jsonObject.optString("message"));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Slides the whole view down by the screen height measured in onViewCreated over
        // VIEW_BACK_DURATION, then pops the fragment once the slide ends.
        rootView.animate().translationY(screenHeight).setDuration(VIEW_BACK_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        viewToBack();
                    }
                });
    }

    private void setItems(ArrayList<DealRecord> items) {
        // The adapter is built over dataList on the first non-empty page and reused for later
        // pages until onDestroyView drops it.
        if (universalAdapter == null) {
            universalAdapter = new UniversalAdapter<DealRecord>(getActivity(), R.layout.member_center_wallet_deal_record_item, dataList) {
                @Override
                protected void convert(UniversalAdapterHelper helper, DealRecord item) {
                    if (item != null) {
                        // Binding row 0 means data is on screen, so the white background set at
                        // creation is replaced with transparent.
                        if (helper.getPosition() == 0) {
                            rootView_ll.setBackgroundColor(getActivity().getResources().getColor(android.R.color.transparent));
                        }
                        helper.setText(R.id.member_center_deal_record_item_type, item.getDealType())
                                .setText(R.id.member_center_deal_record_item_date, item.getDealDate())
                                .setText(R.id.member_center_deal_record_item_sum, item.getDealPay());
                    }
                }
            };

            refreshListView.setAdapter(universalAdapter);
        }

        // A batch under pageSize marks the last page: 13 records disables pull-up, while exactly
        // 20 keeps it enabled, and a following empty reply is then handled by onNetResponse's
        // empty branch.
        if (items.size() < pageSize) {
            refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }

        refreshListView.onRefreshComplete();
        universalAdapter.addAll(items);
    }

    private void runEnterAnimation(final View view, final int position) {
        if (!animationsLocked && position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            view.setTranslationY(60);
            view.setAlpha(0.f);
            view.animate().translationY(0).alpha(1.f).setStartDelay(position * 4).setInterpolator(new DecelerateInterpolator(2.f)).setDuration(ITEM_ENTER_DURATION)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            if (position == (dataList.size() / 5)) {
                                Log.e(TAG, position+"");
                                refreshListView.requestLayout();
                                refreshListView.requestFocus();
                                ((ListView) refreshListView.getRefreshableView()).setSelection(position);
                                loadingDialog.dismissDialog();
                                if (weakReference.get() != null)
                                    rootView_ll.setBackgroundColor(weakReference.get().getResources().getColor(android.R.color.transparent));
                                else
                                    rootView_ll.setBackgroundColor(Color.parseColor("#00000000"));
                            }
                        }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                        }
                    });
        }
    }

    @Override
    public void onDestroyView() {
        // Resets every piece of paging state so the next onCreateContextView and onViewCreated
        // start from page 1 with a fresh adapter and the original pull mode.
        super.onDestroyView();
        refreshListView.onRefreshComplete();
        refreshListView.setMode(initialMode);
        page = 0;
        animationsLocked = false;
        lastAnimatedPosition = -1;
        dataList.clear();
        universalAdapter = null;
        refreshListView.setAdapter(null);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Each pull-up asks for the next page; the reply is appended in setItems.
        doRequest();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {}

    /**
     * 请求数据
     * */
    private void doRequest() {
        // Sends the login phone number and the incremented page to the records endpoint: the first
        // call sends page 1 and the next pull-up sends page 2. The reply reaches onNetResponse
        // tagged DEAL_RECORD.
        String url = "http://server.example/v2/urv.php?ac=my&do=records&mytype=1";
        Map<String, Object> params = new HashMap<>();
        params.put("phone", application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO));
        params.put("page", ++page);
        doPostRequestDESMapInfo(url, params, EWashActivity.RequestType.DEAL_RECORD);
    }
}
