/*
 * Shows a paged list of periodic-purchase card products for one city and lets the user accept the
 * purchase rules and submit an order. Once the view exists, a presenter looks up the city by
 * location. On success it loads the first page of cards and the service-range link; on failure it
 * opens a city-picker dialog filled from a city list. Every network reply goes through
 * onNetResponse to the presenter, which calls back into the ICardViewNotify methods here to fill
 * the list, offer payment methods and report order status. The fields city, page and products are
 * shared by location, picker, paging and ordering.
 */
package com.prironia.ewash.view.card;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.ixrivia.developer.sdk.view.weight.dialog.DialogUtils;
import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshBase;
import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshListView;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.framework.utils.DeviceUtils;
import com.prironia.ewash.framework.weight.PaymentView;
import com.prironia.ewash.view.card.adapter.CardCityAdapterV2;
import com.prironia.ewash.view.card.adapter.CardFragmentAdapterV2;
import com.prironia.ewash.view.card.execute.CardIndexExecuteImp;
import com.prironia.ewash.view.card.model.Card;
import com.prironia.ewash.view.card.notify.ICardViewNotify;
import com.prironia.ewash.view.card.presenter.CardIndexPresenterImp;
import com.prironia.ewash.view.card.presenter.ICardIndexPresenter;
import com.prironia.ewash.wxapi.WXPayEntryActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 周期购卡
 */
@SuppressLint("NewApi")
public class CardFragmentV2 extends BasicControlFragment implements ICardViewNotify, View.OnClickListener , PullToRefreshBase.OnRefreshListener2<ListView> {

    private static final String TAG = CardFragmentV2.class.getSimpleName();
    /**
     * 服务范围
     */
    private static final String BASE_SCEXPLAIN = "http://exc.example/wap/scexplain/index.php?city=";
    /**
     * 购卡介绍
     */
    private static final String BASE_SCBACK = "http://exc.example/wap/scback/index.php";
    /**
     * 关于周期购卡
     */
    private TextView aboutView;
    /**
     * Handles both pull directions; cardListView is the ListView inside it.
     */
    private PullToRefreshListView pullRefreshListView;
    private ListView cardListView;
    private FrameLayout emptyLayout;
    private View rootView;
    private Button commitBtn;
    private CheckBox agreeCheckBox;
    private GridView cityGridView;
    private TextView cityEmptyView;
    private TextView cityView;
    private DialogUtils dialogUtils;
    /**
     * Stays empty unless fragment arguments exist, in which case it becomes "worker" and is sent
     * with workerId in the order.
     */
    private String channel = "";
    private String workerId;
    private PaymentView paymentView;
    /**
     * One-based page index: pull-down resets it to 1, and pull-up increments it before requesting.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * The same list instance backs cardAdapter, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private List<Card.Products> products = new ArrayList<>();
    private CardFragmentAdapterV2 cardAdapter;
    private ICardIndexPresenter indexPresenter;
    /**
     * Set by a location success or a grid pick, used by paging requests and by the order body, and
     * cleared in onDestroy.
     */
    private String city;
    /**
     * Page opened by the top menu button. It is first built from BASE_SCEXPLAIN plus the city, and
     * setServerRangeURL may replace it later.
     */
    private String url;
    @Override
    protected View onCreateContextView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        setUseProgressFragment(true);
        // The inflated view is kept across view recreation. On reuse it must be detached from its
        // old parent, because adding a view that still has a parent throws IllegalStateException.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.card_index, container,
                    false);
            findViews();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    private void findViews() {
        aboutView = (TextView) rootView
                .findViewById(R.id.card_index_about);
        aboutView.setOnClickListener(new aboultClickListener(BASE_SCBACK));

        agreeCheckBox = (CheckBox) rootView.findViewById(R.id.card_index_check);
        agreeCheckBox.setOnCheckedChangeListener(new checkChangeListener());
        /**
         * 卡列表
         */
        pullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.card_listview);
        pullRefreshListView.setOnRefreshListener(this);
        pullRefreshListView.refreshDrawableState();

        // 设置PullToRefreshListView下拉刷新时的加载latout
        pullRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");
        pullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("");
        pullRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        pullRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");
        // 设置PullToRefreshListView上拉加载时的加载latout
        pullRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
        pullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
        pullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        pullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");

        cardListView = pullRefreshListView.getRefreshableView();
        cardAdapter = new CardFragmentAdapterV2(basicActivity, products);
        cardListView.setAdapter(cardAdapter);

        /**
         * 提交订单
         */
        commitBtn = (Button) rootView.findViewById(R.id.card_index_commit);
        commitBtn.setOnClickListener(new commitOrderClickListener());
        /**
         * 暂无卡
         */
        emptyLayout = (FrameLayout) rootView.findViewById(R.id.card_index_emptyLayout);

        /**
         * 城市
         */
        cityView = (TextView) rootView.findViewById(R.id.card_index_city);

        /**
         * 支付界面
         */
        paymentView = new PaymentView(application, basicActivity, this);
        // Built now but hidden; setPayment later shows only the payment methods the presenter
        // passes.
        paymentView.setAllGone();

        // Inflated without a parent because the dialog hosts it. In this class, showDialog is
        // called only from setLocalCityError.
        View view = LayoutInflater.from(basicActivity).inflate(R.layout.card_choose_city, null);
        cityGridView = (GridView) view.findViewById(R.id.card_city_gridview);
        cityEmptyView = (TextView) view.findViewById(R.id.card_city_empty);

        dialogUtils = new DialogUtils();
        dialogUtils.displayDialog(basicActivity, view, Gravity.CENTER, 0, true, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created after findViews has run, so presenter callbacks can touch every view field.
        indexPresenter = new CardIndexPresenterImp(this,this.getActivity());
        //获取城市
        indexPresenter.getLbsCity(basicActivity);

        // Arguments present means the screen was opened for a worker, so the order carries that
        // worker's id.
        Bundle bundle = getArguments();
        if (bundle != null) {
            workerId = bundle.getString("workerId");
            channel = "worker";
        }
    }

    protected void onCustomTopFrameView(CustomTopFragment topfragment,
            CustomBottomFragment bottomfragment) {
        getFragmentManager().beginTransaction().hide(bottomfragment).commit();
        topfragment.setTopValues(R.string.title_card,R.string.title_server,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                             case R.id.top_back_view:
                                 getActivity().finish();
                        break;
                             case R.id.top_menu_view:
                                 Log.e(TAG,"url:"+url);
                                 Bundle bundle = new Bundle();
                                 bundle.putString("url", url);
                                 bundle.putString("title", getResources().getString(R.string.title_server) );
                                 // Opens the web screen with the current service-range url and
                                 // title, using the same target identifier as aboultClickListener.
                                 toIntentView(-1627324415,bundle);
                             break;
                        }
                    }
                });
    }

    @Override
    protected void onNetResponse(JSONObject response, Enum<?> requestType) {
        // Stops the refresh indicator for every response type before the presenter interprets the
        // reply.
        pullRefreshListView.onRefreshComplete();
        indexPresenter.onResponse(response, requestType);
    }

    @Override
    public void setLocalCitySuccess(String aCity) {
        setContentShown(true);
        city = aCity;
        // Provisional link, replaced if the server later answers through setServerRangeURL.
        url = BASE_SCEXPLAIN + aCity;
        // Uses the current page, which is 1 on first load.
        indexPresenter.getCardList(aCity, page, pageSize);
        indexPresenter.getServerRangeURL(aCity);
    }

    @Override
    public void setLocalCityError() {
        setContentShown(true);
        // Shows the picker at once. The grid gets its items only when the city list reply reaches
        // setCityData.
        dialogUtils.showDialog();
        indexPresenter.getCityList();
    }

    @Override
    public void setServerRangeURL(String url) {
        this.url = url;
    }

    @Override
    public void setBuyRuleURL(String url) {

    }

    @Override
    public void doCardRequest(String url, Map<String, Object> map, boolean is, Enum<?> requestType) {
        doGetRequestV2(url,map,is,requestType);
    }

    @Override
    public void setCityData(List<String> citys) {
        // A null or empty list hides the grid and shows the empty text instead.
        if (citys != null && citys.size() > 0) {
            cityGridView.setAdapter(new CardCityAdapterV2(basicActivity, citys));
            cityGridView.setOnItemClickListener(new gridOnItemClick());
            cityGridView.setVisibility(View.VISIBLE);
            cityEmptyView.setVisibility(View.GONE);
        } else {
            cityGridView.setVisibility(View.GONE);
            cityEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setCardProData(List<Card.Products> product) {
        // Appends rather than replaces, so pages accumulate. For example, page 1 with 10 items and
        // page 2 with 4 gives 14 rows. The empty layout appears only if the whole list is still
        // empty.
        products.addAll(product);
        if (products.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            cardAdapter.notifyDataSetChanged();
        } else {
            setCardProEmpty();
        }
    }

    @Override
    public void onClick(View v) {
        // The presenter decides the payment method from the clicked view, then the payment sheet
        // closes.
        indexPresenter.setOnPayClick(v);
        paymentView.dismiss();
    }

    @Override
    public void setPayment(List<Integer> pays) {
        paymentView.setWhichShow(pays);
        paymentView.show();
    }

    @Override
    public void showLoadingDialog() {
        loadingDialog.showDialog();
    }

    @Override
    public void dissmissLoadingDialog() {
        loadingDialog.dismissDialog();
    }

    @Override
    public void setOrderStatus(int status) {
        // Only status 1 counts as success. Any other value shows the delayed-credit notice,
        // through messageDialog when it exists, otherwise as a long toast on the application
        // context.
        if (status == 1) {
            Toast.makeText(basicActivity, "购买成功", Toast.LENGTH_SHORT).show();
        }else {
            if (messageDialog != null) {
                messageDialog.setContent("本次支付未及时到账，请24小时内联系客服");
                messageDialog.showDialog();
            } else {
                Toast.makeText(application, "本次支付未及时到账，请24小时内联系客服", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clears the static payment callback and order id so a later screen does not pick up this
        // order's state.
        super.onDestroy();
        city = null;
        WXPayEntryActivity.paySuccess = null;
        CardIndexExecuteImp.orderId = null;
    }

    @Override
    public void setCardProEmpty() {
        cityView.setText(city);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resets to page 1 and clears and redraws the list before asking again, so stale rows
        // vanish at once.
        page = 1;
        products.clear();
        cardAdapter.notifyDataSetChanged();
        indexPresenter.getCardList(city, page, pageSize);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pre-increment: from page 1 this requests page 2, and page stays 2 whatever the reply.
        indexPresenter.getCardList(city, ++page, pageSize);
    }


    /**
     * 购卡介绍链接
     */
    class aboultClickListener implements View.OnClickListener {
        /**
         * Fixed at construction; findViews passes BASE_SCBACK.
         */
        private String url;

        public aboultClickListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("title", getResources().getString(R.string.title_card_about) );
            toIntentView(-1627324415,bundle);
        }
    }

    /**
     * 同意购卡规则勾选监听
     */
    class checkChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // The commit button is enabled and orange only while the box is checked, and disabled
            // and gray otherwise.
            if (b) {
                commitBtn.setEnabled(true);
                commitBtn.setBackground(getResources().getDrawable(R.drawable.button_orange_selector));
            } else {
                commitBtn.setEnabled(false);
                commitBtn.setBackground(getResources().getDrawable(R.drawable.button_gray_normal));
            }
        }
    }

    /**
     * 提交订单监听
     */
    class commitOrderClickListener implements View.OnClickListener {
        /**
         * Created once per listener and reused, so each click overwrites the same keys.
         */
        Map<String, Object> map = new HashMap<>();
        @Override
        public void onClick(View view) {
            // Checks the box again at click time, and shows a prompt instead of posting when it is
            // unchecked.
            if (agreeCheckBox.isChecked()) {
                // The one-argument URLEncoder.encode uses the platform default charset.
                map.put("city",URLEncoder.encode(city));
                map.put("userId",application.getLoginUserInfo(EWashApplication.UserInfo.ID));
                // Only the products the user ticked in the adapter are sent.
                map.put("products",cardAdapter.getCheckProducts());
                map.put("channel",channel);
                map.put("workerId",workerId);
                map.put("platform","android");
                map.put("deviceId", DeviceUtils.getInstance(basicActivity).getIMEI());
                map.put("note","");
                // The reply comes back through onNetResponse tagged card_commitOrder, and the
                // presenter handles it there.
                doPostRequestV2("timescard/orders",map,false, EWashActivity.RequestType.card_commitOrder);
            } else {
                Toast.makeText(basicActivity, "是否同意购卡规则", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 选择城市Grid监听
     */
    class gridOnItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Each grid item is a city name. The pick sets the fallback link, requests the range
            // link and the card list with the current page, then closes the picker.
            city = (String) adapterView.getItemAtPosition(i);
            url = BASE_SCEXPLAIN+city;
            indexPresenter.getServerRangeURL(city);
            indexPresenter.getCardList(city, page, pageSize);
            dialogUtils.dismissDialog();
        }
    }
}
