/*
 * Drives the member centre screen: it shows the user's name, current location and default car, and
 * opens sub-screens from its rows. Setup is spread over the lifecycle: onCreate makes the
 * presenter, onCreateContextView builds and wires the views once, onViewCreated starts the
 * location lookup and onActivityCreated asks for the default car. The network reply comes back
 * through onNetResponse and is handed to the presenter, which reports back through the CenterView
 * callbacks at the end of the class. All clicks, including those from the top bar, go through one
 * onClick switch.
 */
package com.prironia.ewash.view.userCenter.view.material;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.umeng.analytics.MobclickAgent;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.framework.lbs.LbsLocation;
import com.prironia.ewash.framework.utils.ToastUtil;
import com.prironia.ewash.view.userCenter.coustomView.dialog.DialogPlus;
import com.prironia.ewash.view.userCenter.coustomView.dialog.OnClickListener;
import com.prironia.ewash.view.userCenter.coustomView.dialog.ViewHolder;
import com.prironia.ewash.view.userCenter.domain.BaseInfo;
import com.prironia.ewash.view.userCenter.presenter.CenterPresenter;
import com.prironia.ewash.view.userCenter.presenter.CenterPresenterImp;
import com.prironia.ewash.view.userCenter.utils.Utils;
import com.prironia.ewash.view.userCenter.utils.manager.FragmentFactory;
import com.prironia.ewash.view.userCenter.view.FeedbackFragment;
import com.prironia.ewash.view.userCenter.view.GiftFragment;
import com.prironia.ewash.view.userCenter.view.WalletFragment;
import com.prironia.ewash.view.userCenter.view.more.MoreIndexFragment;
import com.prironia.ewash.view.userCenter.view.news.MNewsFragment;
import com.prironia.ewash.view.userCenter.viewInterfac.CenterView;

import org.json.JSONObject;

public class MCenterFragment extends BasicControlFragment implements CenterView,
        View.OnClickListener {

    private final static String TAG = MCenterFragment.class.getSimpleName();

    /**
     * Inflated only once and kept across view recreation, so the other view fields keep pointing
     * at the same widgets.
     */
    private View rootView = null;
    private ImageView headerPortrait = null;
    private TextView userLocation = null;
    private TextView userName = null;
    private TextView userCar = null;
    private LinearLayout headerCarLayout = null;
    private RelativeLayout myOrderLayout = null;
    private RelativeLayout myWalletLayout = null;
    private RelativeLayout myGiftLayout = null;
    private RelativeLayout myNewsLayout = null;
    private RelativeLayout myFeedbackLayout = null;
    private RelativeLayout myEwashTellayout = null;

    /**
     * Holds the sub-screen most recently opened from onClick.
     */
    private Fragment currentFragment = null;

    private CenterPresenter centerPresenter = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists, so onNetResponse always has a presenter to hand replies
        // to.
        centerPresenter = new CenterPresenterImp(this);
    }

    @Override
    protected View onCreateContextView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        setUseProgressFragment(false);
        // On a later call the cached view may still be attached to its old container. A view can
        // have only one parent, so it is detached first; otherwise the fragment framework's
        // addView would throw IllegalStateException.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.material_member_center_layout, null);
            this.initView();
            this.setListener();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateContextView, so userLocation is already bound when the location
        // callbacks write to it.
        this.initLocation();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initDate writes to userName, so it depends on the views being built earlier in the
        // lifecycle.
        this.initDate();
    }


    @Override
    public void onResume() {
        super.onResume();
        // A missing phone number is treated as "not logged in", and the user is sent back to the
        // home tab.
        if (application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO) == null) {
            EWashActivity activity = (EWashActivity) getActivity();
            activity.canChangeHome = true;
            // RadioGroup.check does nothing and fires no listener when the id is already checked.
            // Clearing first makes sure the switch to home always fires.
            activity.bottomGroup.clearCheck();
            activity.bottomGroup.check(R.id.fragment_bottem_home);
        }
    }

    /**
     * 初始化数据
     */
    private void initDate() {
        String user = application.getLoginUserInfo(EWashApplication.UserInfo.USERNAME);
        // A missing user name shows as an empty label rather than the text "null".
        userName.setText(null == user ? "" : user);
        // The loading dialog stays up until the request finishes. The reply, tagged
        // CENTER_DEFAULT_ACR, reaches onNetResponse.
        loadingDialog.showDialog();
        // The path is built from the logged-in user's ID.
        String url = "users/" + application.getLoginUserInfo(EWashApplication.UserInfo.ID) + "/cars/default";
        this.doGetRequestV2(url, null, false, EWashActivity.RequestType.CENTER_DEFAULT_ACR);
    }

    /**
     * 获取位置信息
     */
    private void initLocation() {
        // Both callbacks write the same label. One passes a plain place string; the other passes a
        // description and coordinates, and only the description is used.
        LbsLocation lbsLocation = new LbsLocation();
        lbsLocation.onCreate(getActivity(), new LbsLocation.NotifyLocation() {
            @Override
            public void notify(String local) {
                userLocation.setText("所在位置 :" + local);
            }

            @Override
            public void notifyLocation(String desc, String lng, String lat) {
                userLocation.setText("所在位置 :" + desc);
            }
        }, LbsLocation.LocalType.LOCAL);
    }

    /**
     * 初始化View
     */
    private void initView() {
        headerCarLayout = (LinearLayout) rootView.findViewById(R.id.member_center_header_myCar_ll);
        userLocation = (TextView) rootView.findViewById(R.id.member_center_header_address_tv);
        userName = (TextView) rootView.findViewById(R.id.member_center_header_name);
        userCar = (TextView) rootView.findViewById(R.id.member_center_header_car);
        headerPortrait = (ImageView) rootView.findViewById(R.id.member_center_header_iv);

        myOrderLayout = (RelativeLayout) rootView.findViewById(R.id.member_center_myOrder_rl);
        myWalletLayout = (RelativeLayout) rootView.findViewById(R.id.member_center_myWallet_rl);
        myGiftLayout = (RelativeLayout) rootView.findViewById(R.id.member_center_myGift_rl);
        myNewsLayout = (RelativeLayout) rootView.findViewById(R.id.member_center_myNews_rl);
        myFeedbackLayout = (RelativeLayout) rootView.findViewById(R.id.member_center_myFeedback_rl);
        myEwashTellayout = (RelativeLayout) rootView.findViewById(R.id.member_center_myPhone_rl);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        // The same listener serves every row, and the header image, so onClick tells them apart by
        // view id.
        headerPortrait.setOnClickListener(this);
        myOrderLayout.setOnClickListener(this);
        myWalletLayout.setOnClickListener(this);
        myGiftLayout.setOnClickListener(this);
        myNewsLayout.setOnClickListener(this);
        myFeedbackLayout.setOnClickListener(this);
        myEwashTellayout.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // A tap is dropped while the quick-tap lock reports true, so a double tap cannot open two
        // screens.
        if (Utils.quickTapLock()) {
            return;
        }
        switch (v.getId()) {
            // This id comes from the top bar, which gets this fragment as its click listener in
            // onCustomTopFrameView.
            case R.id.top_menu_view:
                currentFragment = FragmentFactory.getInstance().getFragment(MoreIndexFragment.class);
                replaceViewToStack(currentFragment);
                break;
            case R.id.member_center_header_iv:
                MobclickAgent.onEvent(getActivity(), "EXC4002", "我的e洗车－个人资料点击率");
                // The new screen opens only after the header's bounce animation ends.
                navigate2UserInfo(v, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        int[] startingLocation = new int[2];
                        v.getLocationOnScreen(startingLocation);
                        // Moves the starting point right from the view's left edge by half its
                        // width plus a sixth, using integer division. For example, a width of 120
                        // adds 60 + 20 = 80 pixels. The y value stays at the view's top.
                        startingLocation[0] += (v.getWidth() / 2 + v.getWidth() / 6);
                        Bundle bundle = new Bundle();
                        bundle.putIntArray("reveal_start_location", startingLocation);
                        toIntentView(1057030145, bundle);
                    }
                });
                break;
            case R.id.member_center_myOrder_rl:
                MobclickAgent.onEvent(getActivity(), "EXC4003", "我的e洗车－我的订单点击率");
                EWashActivity activity = (EWashActivity) getActivity();
                // No new fragment is pushed here; checking the order tab lets the activity's
                // bottom bar handle the switch.
                activity.bottomGroup.check(R.id.fragment_bottem_order);
                break;
            case R.id.member_center_myWallet_rl:
                MobclickAgent.onEvent(getActivity(), "EXC4004", "我的e洗车－我的钱包点击率");
                currentFragment = FragmentFactory.getInstance().getFragment(WalletFragment.class);
                replaceViewToStack(currentFragment);
                break;
            case R.id.member_center_myGift_rl:
                MobclickAgent.onEvent(getActivity(), "EXC4005", "我的e洗车－我的兑换点击率");
                // Gift and feedback screens are created fresh each time, while the others come
                // from the shared FragmentFactory.
                currentFragment = new GiftFragment();
                replaceViewToStack(currentFragment);
                break;
            case R.id.member_center_myNews_rl:
                MobclickAgent.onEvent(getActivity(), "EXC4006", "我的e洗车－消息中心点击率");
                currentFragment = FragmentFactory.getInstance().getFragment(MNewsFragment.class);
                replaceViewToStack(currentFragment);
                break;
            case R.id.member_center_myFeedback_rl:
                MobclickAgent.onEvent(getActivity(), "EXC4007", "我的e洗车－意见反馈点击率");
                currentFragment = new FeedbackFragment();
                replaceViewToStack(currentFragment);
                break;

            case R.id.member_center_myPhone_rl:
                this.showPhoneDialog();
                break;
            default:
                // Any other id sent to this listener, such as other top-bar controls, leads back.
                viewToBack();
        }
    }

    private void navigate2UserInfo(final View v, final AnimatorListenerAdapter listenerAdapter) {
        // Each property goes 1 → 1.1 → 0.9 → 1.0, giving a grow-shrink-settle bounce that ends at
        // the view's normal size and opacity.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(v, "ScaleX", 1, 1.1f, 0.9f, 1.0f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(v, "ScaleY", 1, 1.1f, 0.9f, 1.0f);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(v, "Alpha", 1.0f, 0.95f, 1.05f, 1.0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnim).with(scaleYAnim).with(alphaAnim);
        // Only the end event is passed on to the caller's adapter; start, cancel and repeat events
        // are not forwarded.
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                listenerAdapter.onAnimationEnd(animation);
            }
        });
        animatorSet.setInterpolator(new AccelerateInterpolator());
        // All three animators play together over 400 ms. The accelerate interpolator speeds the
        // bounce up towards its end.
        animatorSet.setDuration(400);
        animatorSet.start();
    }


    /**
     * 显示客服电话对话框
     */
    private void showPhoneDialog() {
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.member_center_phone_dialog_view, null);
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                switch (view.getId()) {
                    case R.id.confirm_button:
                        MobclickAgent.onEvent(getActivity(), "EXC4008", "我的e洗车－客服电话拨打率");
                        // ACTION_CALL dials straight away without the dialer screen, and Android
                        // requires the CALL_PHONE permission for it.
                        Intent intent = new Intent("android.intent.action.CALL",
                                Uri.parse("tel:4000000000"));
                        startActivity(intent);
                        // fall through: dismiss the dialog after dialing
                    case R.id.cancel_button: {
                        dialog.dismiss();
                        break;
                    }
                }
            }
        };
        // The dialog can be closed by tapping outside it. Clicks on its buttons go to the listener
        // above.
        DialogPlus dialogPlus = new DialogPlus.Builder(getActivity())
                .setContentHolder(new ViewHolder(dialogView)).setCancelable(true)
                .setGravity(DialogPlus.Gravity.CENTER).setScreenType(DialogPlus.ScreenType.HALF)
                .setOnClickListener(onClickListener).create();
        dialogPlus.show();
    }

    @Override
    protected void onCustomTopFrameView(CustomTopFragment topfragment, CustomBottomFragment bottomfragment) {
        // The bottom frame is shown again here, so the bottom bar is visible on this screen. The
        // back button is hidden.
        getFragmentManager().beginTransaction().show(bottomfragment).commit();
        topfragment.getBackView().setVisibility(View.GONE);
        topfragment.setTopValues(R.string.member_center_title, R.string.member_center_title_more, this);
    }

    @Override
    protected void onNetResponse(JSONObject jsonObject, Enum<?> requestType) {
        // Every reply for this fragment goes to the presenter, whatever its request type.
        centerPresenter.dispatchResponse(jsonObject, requestType);
    }

    @Override
    public void onSetBaseUserInfo(BaseInfo baseInfo) {
        if (null == baseInfo) {
            // INVISIBLE rather than GONE, so the header layout keeps its space when there is no
            // default car.
            headerCarLayout.setVisibility(View.INVISIBLE);
        } else {
            headerCarLayout.setVisibility(View.VISIBLE);
            userCar.setText(baseInfo.getNumber());
        }
    }

    @Override
    public void showProgress() {
        loadingDialog.showDialog();
    }

    @Override
    public void dismissPorgress() {
        loadingDialog.dismissDialog();
    }

    @Override
    public void showToast(CharSequence toastValue) {
        // The CharSequence is cast to String, so callers must pass a String; any other
        // CharSequence type would throw ClassCastException.
        ToastUtil.showToast(getActivity(), (String) toastValue);
    }
}
