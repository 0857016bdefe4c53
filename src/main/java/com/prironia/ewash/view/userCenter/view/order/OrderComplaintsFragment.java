/*
 * Shows a complaint form for an order. It has five tappable stars that set a level from 1 to 5, a
 * text box and a send button. The order ID and eType, mid, tid and wid come from the arguments and
 * are posted unchanged. Sending requires non-empty text and posts to the order's explain path with
 * type "1". onNetResponse handles the reply. Code 0 resets the form, shows the server message,
 * notifies ObserverSingleton and closes after three seconds, and code -1 shows the message only.
 */
package com.prironia.ewash.view.userCenter.view.order;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.framework.utils.ToastUtil;
import com.prironia.ewash.view.userCenter.coustomView.MSendCommitButton;
import com.prironia.ewash.view.userCenter.utils.ObserverSingleton;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 洗车投诉
 */
public class OrderComplaintsFragment extends BasicControlFragment implements View.OnClickListener, MSendCommitButton.OnSendClickListener {

    private final static String TAG = OrderComplaintsFragment.class.getSimpleName();
    /**
     * Milliseconds between a successful submit and the automatic close.
     */
    private final static long RESET_STATE_DELAY_MILLIS=3000;
    /**
     * Sent as "level". It is 4 until a star is tapped, then 1 to 5. resetStarBackground does not
     * change it.
     */
    private int startCount = 4;
    private String orderId;
    /**
     * eType, mid, tid and wid are read from the arguments and put into the request unchanged. They
     * stay null without a bundle.
     */
    private String eType;
    private String mid;
    private String tid;
    private String wid;
    private LinearLayout startLayout;
    private ImageView start1, start2, start3, start4, start5;
    private InputMethodManager inputMethodManager;
    private EditText contentEditText;
    private MSendCommitButton sendCommitButton;
    /**
     * Reused across view recreation, like the form state held in its views.
     */
    private View rootView;
    /**
     * Runs on the looper of the creating thread and closes the fragment on any message. Only the
     * delayed message after a successful submit is sent.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            viewToBack();
        }
    };

    @Override
    protected View onCreateContextView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setUseProgressFragment(false);
        // A cached view is detached from its previous parent first, because a view can have only
        // one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.member_center_order_complaint_layout, null);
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

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderId = bundle.getString("orderId");
            eType = bundle.getString("eType");
            mid = bundle.getString("mid");
            tid = bundle.getString("tid");
            wid = bundle.getString("wid");
        }
    }

    /**
     * view初始化
     */
    private void initView() {
        startLayout = (LinearLayout) rootView.findViewById(R.id.member_center_order_complaint_start_ll);
        start1 = (ImageView) rootView.findViewById(R.id.member_center_order_complaint_start_1);
        start2 = (ImageView) rootView.findViewById(R.id.member_center_order_complaint_start_2);
        start3 = (ImageView) rootView.findViewById(R.id.member_center_order_complaint_start_3);
        start4 = (ImageView) rootView.findViewById(R.id.member_center_order_complaint_start_4);
        start5 = (ImageView) rootView.findViewById(R.id.member_center_order_complaint_start_5);
        contentEditText = (EditText) rootView.findViewById(R.id.member_center_order_complaints_content);
        sendCommitButton = (MSendCommitButton) rootView.findViewById(R.id.member_center_order_complaints_btn);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 事件监听
     */
    private void setListener() {
        start1.setOnClickListener(this);
        start2.setOnClickListener(this);
        start3.setOnClickListener(this);
        start4.setOnClickListener(this);
        start5.setOnClickListener(this);
        sendCommitButton.setOnSendClickListener(this);
    }

    /**
     * 响应返回
     */
    @Override
    protected void onNetResponse(JSONObject jsonObject, Enum<?> en) {
        // A null response is ignored. optInt returns 0 when "code" is missing, so such a reply
        // follows the success path.
        if (jsonObject != null) {
            int code = jsonObject.optInt("code");
            if (en == EWashActivity.RequestType.ORDER_COMPLAINTS_SUBMIT) {//提交
                if (code == 0) {
                    sendCommitButton.setCurrentState(1);
                    // After the reset only the first star is lit.
                    resetStarBackground();
                    contentEditText.setText(null);
                    ToastUtil.showToast(getActivity(), jsonObject.optString("message"));
                    ObserverSingleton.getInstance().setChanged();
                    ObserverSingleton.getInstance().notify(true, EWashActivity.RequestType.ORDER_COMPLAINTS_SUBMIT);
                    // The fragment closes after 3000 ms. onDestroy removes this message if the
                    // fragment is destroyed first.
                    handler.sendEmptyMessageDelayed(0,RESET_STATE_DELAY_MILLIS);
                } else if (code == -1) {
                    ToastUtil.showToast(getActivity(), jsonObject.optString("message"));
                }
            }
        }
    }

    @Override
    protected void onCustomTopFrameView(CustomTopFragment topfragment, CustomBottomFragment bottomfragment) {
        getFragmentManager().beginTransaction().hide(bottomfragment).commit();
        topfragment.setTopValues(R.string.member_center_order_complaints_title, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back_view:
                // Hides the keyboard before leaving, since this screen has a text box.
                inputMethodManager.hideSoftInputFromWindow(rootView.getApplicationWindowToken(), 0);
                viewToBack();
                break;
            case R.id.member_center_order_complaint_start_1:
                startCount = 1;
                setStarLight(1);
                break;
            case R.id.member_center_order_complaint_start_2:
                startCount = 2;
                setStarLight(2);
                break;
            case R.id.member_center_order_complaint_start_3:
                startCount = 3;
                setStarLight(3);
                break;
            case R.id.member_center_order_complaint_start_4:
                startCount = 4;
                setStarLight(4);
                break;
            case R.id.member_center_order_complaint_start_5:
                startCount = 5;
                setStarLight(5);
                break;
            default:
                break;
        }
    }

    /**
     * 点亮星星(点击星星)
     */
    private void setStarLight(int index) {
        // Resetting first dims stars above the new count when the rating is lowered. Then the
        // first index children of startLayout are lit, so the layout must hold the five stars in
        // order. Example: index 3 lights children 0, 1 and 2.
        resetStarBackground();
        for (int i = 0; i < index; i++) {
            startLayout.getChildAt(i).setBackgroundResource(R.drawable.member_center_news_complaint_star_light);
        }
    }

    /**
     * 重置背景
     */
    private void resetStarBackground() {
        // The first star is always lit after a reset, so at least one star shows.
        start1.setBackgroundResource(R.drawable.member_center_news_complaint_star_light);
        start2.setBackgroundResource(R.drawable.member_center_news_complaint_star_unlight);
        start3.setBackgroundResource(R.drawable.member_center_news_complaint_star_unlight);
        start4.setBackgroundResource(R.drawable.member_center_news_complaint_star_unlight);
        start5.setBackgroundResource(R.drawable.member_center_news_complaint_star_unlight);
    }

    @Override
    public void onSendClickListener(View v) {
        // isEmpty checks only the length, so text of spaces alone passes.
        if (TextUtils.isEmpty(contentEditText.getText().toString())){
            ToastUtil.showToast(getActivity(),"亲，写一些评价吧");
        }else{
            String url = "orders/" + orderId + "/explain";
            HashMap<String, Object> params = new HashMap<>();//提交参数
            params.put("eType", eType);
            params.put("mid", mid);
            params.put("tid", tid);
            params.put("type", "1");
            params.put("wid", wid);
            // fid is the logged-in user's ID from the application.
            params.put("fid",application.getLoginUserInfo(EWashApplication.UserInfo.ID));
            params.put("level",startCount);
            params.put("content",contentEditText.getText().toString());
            // The reply arrives in onNetResponse tagged ORDER_COMPLAINTS_SUBMIT.
            doPostRequestV2(url, params, false, EWashActivity.RequestType.ORDER_COMPLAINTS_SUBMIT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a pending close on destroy. Unlike OrderAppraisalFragment, this happens in
        // onDestroy rather than onDestroyView.
        handler.removeCallbacksAndMessages(null);
    }
}
