/*
 * Shows the logged-in user's phone number, name and car list, and can play a reveal animation when
 * the screen is first entered. When the arguments carry a start location, onViewCreated writes a
 * TAG marker into them and starts the reveal on first draw. onActivityCreated then skips loading,
 * and onStateChange loads the data once the animation ends; without that marker, onActivityCreated
 * loads directly. initData sends a car-list request, and onNetResponse hands the reply to the
 * presenter, which is built with this fragment as its UserInfoView. The unregister button opens a
 * confirm dialog that clears caches and finishes the activity.
 */
package com.prironia.ewash.view.userCenter.view.user;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.umeng.analytics.MobclickAgent;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.framework.utils.ToastUtil;
import com.prironia.ewash.model.CarInfoModel;
import com.prironia.ewash.view.userCenter.coustomView.RevealBackgroundView;
import com.prironia.ewash.view.userCenter.coustomView.dialog.DialogPlus;
import com.prironia.ewash.view.userCenter.coustomView.dialog.OnClickListener;
import com.prironia.ewash.view.userCenter.coustomView.dialog.ViewHolder;
import com.prironia.ewash.view.userCenter.presenter.user.UserInfoPresenter;
import com.prironia.ewash.view.userCenter.presenter.user.UserInfoPresenterImp;
import com.prironia.ewash.view.userCenter.utils.NetWorkUtil;
import com.prironia.ewash.view.userCenter.utils.adapterHelper.BaseUniversalAdapter;
import com.prironia.ewash.view.userCenter.utils.adapterHelper.UniversalAdapter;
import com.prironia.ewash.view.userCenter.utils.adapterHelper.UniversalAdapterHelper;
import com.prironia.ewash.view.userCenter.viewInterfac.user.UserInfoView;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class UserInfoFragment extends BasicControlFragment implements UserInfoView,
        View.OnClickListener, RevealBackgroundView.OnStateChangeListener {

    /**
     * Serves as the log tag and also as both key and value of the marker written into the
     * arguments bundle.
     */
    public static final String TAG = UserInfoFragment.class.getSimpleName();

    private ListView carInfoListView;

    private TextView phoneNum;

    private TextView userName;

    private View rootView;

    private RelativeLayout noCarInfoRl;

    private UserInfoPresenter userInfoPresenter;

    private LinearLayout userInfoRootView;

    /**
     * Rebuilt on every setCarInfo call and dropped in onDestroyView.
     */
    private BaseUniversalAdapter<CarInfoModel, UniversalAdapterHelper> carInfoAdapter;

    private RevealBackgroundView revealBackgroundView;

    /**
     * Arguments key for the int[] start location passed to RevealBackgroundView.startFromLocation.
     */
    public final static String REVEAL_START_LOCATION = "reveal_start_location";

    @Override
    public void onCreate(
            Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        userInfoPresenter = new UserInfoPresenterImp(this);

    }

    @Override
    protected View onCreateContextView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setUseProgressFragment(false);

        // rootView is cached across view recreation, so inflation, view lookup and listener setup
        // run once per fragment instance.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.userinfo_index_layout, null);

            initView();

            setListener();

        } else {

            // A reused view may still be attached to its previous container, and Android refuses
            // to add a view that already has a parent, so it is detached first.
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

        if (savedInstanceState == null) {

            Bundle bundle = getArguments();

            // Non-empty arguments without the marker mean a first entry; after onDestroyView
            // clears the marked bundle its size is 0, so a later recreation skips the reveal.
            if (bundle !=null && bundle.size() > 0 && bundle.getString(TAG) == null) {

                final int[] startingLocation = bundle.getIntArray(REVEAL_START_LOCATION);

                // The marker is written here, before onActivityCreated reads it, so that method
                // leaves loading to onStateChange.
                bundle.putString(TAG, TAG);

                revealBackgroundView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {

                        // The listener removes itself so the animation starts once, and waiting
                        // for pre-draw means the view has been laid out before it starts.
                        revealBackgroundView.getViewTreeObserver().removeOnPreDrawListener(this);

                        revealBackgroundView.startFromLocation(startingLocation);

                        return true;
                    }

                });

            }

        } else {

            // With restored state the animation is skipped and the final frame is shown at once.
            revealBackgroundView.setToFinishedFrame();

        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        final Bundle bundle = getArguments();

        // Examples: null arguments or a cleared (size 0) bundle load here; arguments holding the
        // marker that onViewCreated set do not.
        if(bundle == null || !(bundle.size() >0 && bundle.getString(TAG)!=null)) {

            initData();
        }
    }

    private void setListener() {

        rootView.findViewById(R.id.member_center_user_info_unregister).setOnClickListener(this);

        revealBackgroundView.setOnStateChangeListener(this);

    }

    private void initData() {

        phoneNum.setText(application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO));

        String user = application.getLoginUserInfo(EWashApplication.UserInfo.USERNAME);

        // The stored name is URL-decoded for display; a missing name shows empty text.
        userName.setText(user != null ? URLDecoder.decode(user) : "");

        // The loading dialog opens before the request; dismissPorgress is what hides it.
        loadingDialog.showDialog();

        // For a stored ID of "42" the path is "users/42/cars".
        String url = "users/" + application.getLoginUserInfo(EWashApplication.UserInfo.ID)
                + "/cars";

        doGetRequestV2(url, null, false, EWashActivity.RequestType.CAR_LIST);

    }

    private void initView() {

        carInfoListView = (ListView) rootView.findViewById(R.id.userinfo_index_carinfoList);

        noCarInfoRl = (RelativeLayout) rootView.findViewById(R.id.userinfo_index_carinfoList_nothing);

        phoneNum = (TextView)rootView.findViewById(R.id.member_center_user_info_header_phoneNum);

        userName = (TextView) rootView.findViewById(R.id.member_center_user_info_header_name);

        userInfoRootView = (LinearLayout) rootView.findViewById(R.id.user_info_root);

        revealBackgroundView = (RevealBackgroundView)rootView.findViewById(
                R.id.user_info_reveal_background);

    }

    @Override
    protected void onCustomTopFrameView(
            CustomTopFragment topfragment, CustomBottomFragment bottomfragment) {

        // The bottom frame is hidden for this screen, and the top bar gets a title plus an edit
        // action routed to this fragment's onClick.
        getFragmentManager().beginTransaction().hide(bottomfragment).commit();

        topfragment.setTopValues(R.string.title_userinfo, R.string.edit, this);

    }

    @Override
    protected void onNetResponse(JSONObject jsonObject,Enum<?> requestType) {

        Log.e(TAG,jsonObject.toString());

        // Every response is passed on to the presenter tagged as a car-list reply.
        userInfoPresenter.dispatchNetResponse(
                jsonObject, EWashActivity.RequestType.CAR_LIST);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.top_menu_view:

                // The top bar's edit action pushes the edit screen.
                replaceViewToStack(new UserInfoEditFragment());

                break;

            case R.id.member_center_user_info_unregister:

                // 网络 状态判断

                if (!NetWorkUtil.checkNetWork(getActivity())) {

                    ToastUtil.showToast(getActivity(), "当前无网络连接");

                    break;

                }

                View dialogView =
                        getActivity().getLayoutInflater().inflate(R.layout.userinfo_unregister_dialog_view,null);

                OnClickListener onClickListener = new OnClickListener() {

                    @Override
                    public void onClick(DialogPlus dialog, View view) {

                        switch (view.getId()) {

                            case R.id.confirm_button:
                                // Confirm logs an analytics event, clears the app caches and
                                // finishes the activity; with no break it then runs the cancel
                                // case too and dismisses the dialog.
                                MobclickAgent.onEvent(getActivity(), "EXC4001", "我的e洗车－我的e洗车退出率");
                                application.clearCaches();
                                getActivity().finish();

                            case R.id.cancel_button:
                                dialog.dismiss();

                                break;

                        }
                    }

                };

                DialogPlus dialogPlus = new DialogPlus.Builder(getActivity())
                        .setContentHolder(new ViewHolder(dialogView))
                        .setCancelable(true)
                        .setGravity(DialogPlus.Gravity.CENTER)
                        .setScreenType(DialogPlus.ScreenType.HALF)
                        .setOnClickListener(onClickListener).create();

                dialogPlus.show();

                break;

            default:

                // Any other clicked view id goes back through viewToBack.
                viewToBack();

        }
    }

    @Override
    public void setCarInfo(ArrayList<CarInfoModel> carInfos) {

        // A null or empty list hides the ListView and shows the no-car placeholder instead.
        if (carInfos != null && carInfos.size() > 0) {

            noCarInfoRl.setVisibility(View.GONE);

            carInfoListView.setVisibility(View.VISIBLE);

            // Each call builds a new adapter over the given list, with one row per car showing
            // number, color and brand.
            carInfoAdapter = new UniversalAdapter<CarInfoModel>(
                    getActivity(), R.layout.userinfo_index_car_item, carInfos) {

                @Override
                protected void convert(UniversalAdapterHelper helper, CarInfoModel item) {

                    // A null item leaves its row unfilled.
                    if (item != null) {

                        helper.setText(R.id.userinfo_carItem_carNo, item.getNumber())
                                .setText(R.id.userinfo_carItem_carColor, item.getColor())
                                .setText(R.id.userinfo_carItem_carModel, item.getBrand());

                    }
                }
            };

            carInfoListView.setAdapter(carInfoAdapter);

        } else {

            carInfoListView.setVisibility(View.GONE);

            noCarInfoRl.setVisibility(View.VISIBLE);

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
    public void showToast(int stringId) {

        ToastUtil.showToast(getActivity(), stringId);

    }

    @Override
    public void showToast(CharSequence toastValue) {

        // The cast requires a String; any other CharSequence, such as a SpannableString, throws
        // ClassCastException.
        ToastUtil.showToast(getActivity(), (String)toastValue);

    }

    @Override
    public void onStateChange(int state) {

        // 2: reveal animation finished, 1: reveal animation running
        if (2 == state) {

            // Reveal finished: the content is shown, the reveal view is removed from layout, and
            // the load deferred by onActivityCreated runs now.
            userInfoRootView.setVisibility(View.VISIBLE);

            revealBackgroundView.setVisibility(View.GONE);

            initData();

        } else if (1 == state) {

            // While the reveal runs, the content is INVISIBLE rather than GONE, so it keeps its
            // layout space but does not draw over the animation.
            userInfoRootView.setVisibility(View.INVISIBLE);

            revealBackgroundView.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        final Bundle bundle = getArguments();

        // Clearing the marked arguments leaves an empty bundle, so the next view creation loads in
        // onActivityCreated without a reveal.
        if(bundle != null && bundle.getString(TAG)!=null){

            bundle.clear();
        }

        // The ListView stays alive through the cached rootView, so its adapter is detached here
        // along with the field.
        carInfoAdapter = null;

        carInfoListView.setAdapter(null);

    }

}
