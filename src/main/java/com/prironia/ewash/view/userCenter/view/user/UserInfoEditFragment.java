/*
 * Shows the logged-in user's phone number and editable nickname along with the user's car list,
 * and lets the user save the nickname, add a car or remove one. The car list is fetched when the
 * activity is created, and onNetResponse hands each tagged server reply to the presenter, which
 * receives this fragment as its view. Removing a car takes three steps: the tap plays a circular
 * reveal on the row, the reveal's end opens a confirm dialog, and confirming sends the delete
 * request. Saving posts the nickname and, in updateInfo, caches it before going back. The inflated
 * root view is kept across view recreation, and deleteCarInfo carries the chosen car from the tap
 * to the request and then to removal from the adapter.
 */
package com.prironia.ewash.view.userCenter.view.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.umeng.analytics.MobclickAgent;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.framework.utils.ToastUtil;
import com.prironia.ewash.model.CarInfoModel;
import com.prironia.ewash.view.userCenter.coustomView.circuralView.animation.SupportAnimator;
import com.prironia.ewash.view.userCenter.coustomView.circuralView.animation.ViewAnimationUtils;
import com.prironia.ewash.view.userCenter.coustomView.dialog.DialogPlus;
import com.prironia.ewash.view.userCenter.coustomView.dialog.OnClickListener;
import com.prironia.ewash.view.userCenter.coustomView.dialog.OnDismissListener;
import com.prironia.ewash.view.userCenter.coustomView.dialog.ViewHolder;
import com.prironia.ewash.view.userCenter.presenter.user.UserInfoEditorPresenter;
import com.prironia.ewash.view.userCenter.presenter.user.UserInfoEditorPresenterImp;
import com.prironia.ewash.view.userCenter.utils.Utils;
import com.prironia.ewash.view.userCenter.utils.adapterHelper.BaseUniversalAdapter;
import com.prironia.ewash.view.userCenter.utils.adapterHelper.UniversalAdapter;
import com.prironia.ewash.view.userCenter.utils.adapterHelper.UniversalAdapterHelper;
import com.prironia.ewash.view.userCenter.view.material.MCarInfoFragment;
import com.prironia.ewash.view.userCenter.viewInterfac.user.UserInfoEditorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserInfoEditFragment extends BasicControlFragment implements View.OnClickListener, UserInfoEditorView {

    private static final String TAG = UserInfoEditFragment.class.getSimpleName();
    /**
     * Inflated once and reused, so initView and setListener run only on the first
     * onCreateContextView call.
     */
    private View rootView;
    private ListView carInfoListView;
    private ListView addressListView;
    private BaseUniversalAdapter<CarInfoModel, UniversalAdapterHelper> carInfoAdapter;
    private EditText userName;
    private TextView phoneNum;
    private ImageView addCarInfo;
    /**
     * Holds the confirm dialog most recently built by showDialog; removeCarSuccess dismisses it
     * again.
     */
    private DialogPlus dialogPlus;
    /**
     * Length of every reveal animation, passed to setDuration.
     */
    private static final int rippleDuration = 400;
    private InputMethodManager inputMethodManager;
    private UserInfoEditorPresenter<EWashActivity.RequestType> userInfoEditorPresenter;

    /**
     * The car picked by the latest remove tap; a later tap overwrites it, so only one removal can
     * be pending at a time.
     */
    private CarInfoModel deleteCarInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here, before any view exists, so the presenter is ready before the car list
        // request can answer.
        userInfoEditorPresenter = new UserInfoEditorPresenterImp(this);
    }

    @Override
    protected View onCreateContextView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setUseProgressFragment(false);
        // A reused root view may still be attached to the container of the previous view; Android
        // throws if a view with a parent is added again, so it is detached first.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.userinfo_edit_layout, null);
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
        // Called after onCreateContextView has run, so the list views that setCarInfo fills
        // already exist.
        initData();
    }

    private void setListener() {
        addCarInfo.setOnClickListener(this);
    }

    /**
     * Shows the loading dialog and GETs the car list tagged CAR_LIST; for user ID 42 the path is
     * "users/42/cars", and the reply arrives through onNetResponse.
     */
    private void initData() {
        loadingDialog.showDialog();
        doGetRequestV2("users/" + application.getLoginUserInfo(EWashApplication.UserInfo.ID) + "/cars", null, false, EWashActivity.RequestType.CAR_LIST);
    }

    private void initView() {
        carInfoListView = (ListView) rootView.findViewById(R.id.userinfo_index_editor_carList);
        addressListView = (ListView) rootView.findViewById(R.id.userinfo_index_editor_addressList);
        userName = (EditText) rootView.findViewById(R.id.member_center_user_infoeditor_header_name);
        phoneNum = (TextView) rootView.findViewById(R.id.member_center_user_infoeditor_header_phoneNum);
        addCarInfo = (ImageView) rootView.findViewById(R.id.userinfo_index_editor_add_car);
        // Both header fields are prefilled from the stored login info; only the nickname is
        // editable.
        phoneNum.setText(application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO));
        userName.setText(application.getLoginUserInfo(EWashApplication.UserInfo.USERNAME));
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onCustomTopFrameView(CustomTopFragment topfragment, CustomBottomFragment bottomfragment) {
        // The top bar's back and finish buttons both report to this fragment's onClick, as
        // top_back_view and top_menu_view.
        topfragment.setTopValues(R.string.title_userinfo, R.string.finished, this);
    }

    @Override
    protected void onNetResponse(JSONObject jsonObject, Enum<?> requestType) {
        Log.e(TAG, jsonObject.toString());
        if (requestType == EWashActivity.RequestType.CAR_LIST)
            userInfoEditorPresenter.dispatchNetResponse(jsonObject, EWashActivity.RequestType.CAR_LIST);
        else if (requestType == EWashActivity.RequestType.userinfo_removeCar)
            userInfoEditorPresenter.dispatchNetResponse(jsonObject, EWashActivity.RequestType.userinfo_removeCar);
        else if (requestType == EWashActivity.RequestType.userinfo_update)
            userInfoEditorPresenter.dispatchNetResponse(jsonObject, EWashActivity.RequestType.userinfo_update);

    }

    @Override
    public void onClick(View view) {
        // Taps arriving while the quick-tap lock is held are ignored, which keeps double taps from
        // starting a second request or animation.
        if (Utils.quickTapLock()) return;
        switch (view.getId()) {
            case R.id.top_back_view://后退
                inputMethodManager.hideSoftInputFromWindow(rootView.getApplicationWindowToken(), 0);
                viewToBack();
                break;
            case R.id.top_menu_view://完成
                // An empty nickname shows a toast and returns before any request is sent.
                if (TextUtils.isEmpty(userName.getText().toString())) {
                    ToastUtil.showToast(getActivity(), "请填写姓名");
                    return;
                }
                loadingDialog.showDialog();
                String url = "users/update";
                // The body holds the user ID and the new nickname; the reply comes back tagged
                // userinfo_update.
                HashMap<String, Object> params = new HashMap<>(2);
                params.put("userId", application.getLoginUserInfo(EWashApplication.UserInfo.ID));
                params.put("nickName", userName.getText().toString());
                doPostRequestV2(url, params, false, EWashActivity.RequestType.userinfo_update);
                break;
            case R.id.userinfo_index_editor_add_car:
                MobclickAgent.onEvent(getActivity(), "EXC4009", "个人中心－添加车辆信息");
                // The add button plays the reveal in the add color and only navigates once the
                // animation ends; execution then runs into default, which just breaks.
                createRevealEffect(view, EWashActivity.RequestType.USER_ADD_CAR_INFO, getActivity().getResources().getColor(R.color.add_info_color));
            default:
                break;
        }
    }

    @Override
    public void setCarInfo(ArrayList<CarInfoModel> arrayList) {
        if (arrayList != null && arrayList.size() > 0) {
            carInfoListView.setVisibility(View.VISIBLE);
            carInfoAdapter = new UniversalAdapter<CarInfoModel>(getActivity(), R.layout.userinfo_edit_remove_car_item, arrayList) {
                @Override
                protected void convert(UniversalAdapterHelper helper, final CarInfoModel item) {
                    // Null entries are not bound and get no remove listener.
                    if (item != null)
                        helper.setText(R.id.userinfo_editcarItem_carNum, item.getNumber()).setText(R.id.userinfo_editcarItem_carModel, item.getBrand()).setText(R.id.userinfo_editcarItem_carColor, item.getColor())
                                .setOnClickListener(R.id.userinfo_editcarItem_car_remove, new View.OnClickListener() {
                                    @Override
                                    public void onClick(final View view) {
                                        if (Utils.quickTapLock()) return;
                                        // Stored before the animation starts, because the dialog's
                                        // confirm button and removeCarSuccess both read it later.
                                        deleteCarInfo = item;
                                        createRevealEffect(view, EWashActivity.RequestType.userinfo_removeCar, getActivity().getResources().getColor(R.color.remove_info_color));
                                    }
                                });
                }
            };
            carInfoListView.setAdapter(carInfoAdapter);
        } else {
            carInfoListView.setVisibility(View.GONE);
        }
    }

    /**
     * 默认使用原背景色
     *
     * @param view
     * @param requestType
     */
    private void createRevealEffect(View view, EWashActivity.RequestType requestType) {
        // Passing -1 makes the three-argument overload use the createCircularReveal call without a
        // color. Any color whose int value is -1, such as opaque white, takes that same branch.
        createRevealEffect(view, requestType, -1);
    }

    /**
     * 创建一个水波纹效果
     *
     * @param view
     * @param requestType
     * @param revealColor
     */
    private void createRevealEffect(View view, final EWashActivity.RequestType requestType, int revealColor) {
        // The tapped view's parent must be a RelativeLayout, or this cast throws. That parent is
        // what gets revealed and recolored.
        final RelativeLayout relativeLayout = (RelativeLayout) view.getParent();
        // The circle is centred on the tapped view in its parent's coordinates; for left 100 and
        // right 180, cx is 140.
        int cx = (view.getLeft() + view.getRight()) / 2;
        int cy = (view.getTop() + view.getBottom()) / 2;
        // Both terms use the parent's width, so the result is (width/2)·√2 with integer halving; a
        // row 720 pixels wide gives about 509.
        float finalRadius = (float) Math.sqrt(Math.pow(relativeLayout.getWidth() / 2, 2) + Math.pow(relativeLayout.getWidth() / 2, 2));
        // The circle starts at the tapped view's half-diagonal; a view 48 pixels wide gives 24·√2
        // ≈ 33.9, and one 49 pixels wide also halves to 24.
        float startRadius = (float) Math.sqrt(Math.pow(view.getWidth() / 2, 2) + Math.pow(view.getWidth() / 2, 2));
        SupportAnimator animator;
        if (revealColor == -1)
            animator = ViewAnimationUtils.createCircularReveal(relativeLayout, cx, cy, startRadius, finalRadius);
        else
            animator = ViewAnimationUtils.createCircularReveal(relativeLayout, cx, cy, startRadius, finalRadius, revealColor);
        animator.addListener(new ViewAnimationUtils.SimpleAnimationListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Types that remove something turn the row the remove color and types that add
                // something turn it the add color; any other type leaves the background as it is.
                if (requestType == EWashActivity.RequestType.userinfo_removeCar || requestType == EWashActivity.RequestType.userinfo_removeAddress) {
                    relativeLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.remove_info_color));
                } else if (requestType == EWashActivity.RequestType.USER_ADD_CAR_INFO || requestType == EWashActivity.RequestType.USER_ADD_ADDRESS_INFO) {
                    relativeLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.add_info_color));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Posted so that the dialog or navigation runs after the animator's end callback
                // has returned.
                relativeLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (requestType == EWashActivity.RequestType.userinfo_removeCar || requestType == EWashActivity.RequestType.userinfo_removeAddress) {
                            // The remove types open the confirm dialog and leave the row colored
                            // until that dialog is dismissed. The add types navigate and reset the
                            // row to white.
                            showDialog(requestType, relativeLayout);
                        } else {
                            navigateToTo(requestType);
                            relativeLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                        }
                    }
                });
            }
        });
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(rippleDuration);
        animator.start();
    }

    /**
     * Hides the keyboard first, then builds a centred half-screen cancelable dialog. Its confirm
     * and cancel buttons both dismiss it.
     */
    private void showDialog(final EWashActivity.RequestType requestType, final ViewGroup viewGroup) {
        inputMethodManager.hideSoftInputFromWindow(rootView.getApplicationWindowToken(), 0);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.userinfo_edit_delete_dialog_view, null);
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                switch (view.getId()) {
                    case R.id.confirm_button:
                        dialog.dismiss();
                        if (requestType == EWashActivity.RequestType.userinfo_removeCar) {
                            // Only a car removal sends a request; for user 42 and car 7 the path
                            // is "users/42/cars/7". Confirming a removeAddress type only closes
                            // the dialog.
                            String url = "users/" + application.getLoginUserInfo(EWashApplication.UserInfo.ID) + "/cars/" + deleteCarInfo.getId();
                            Map<String, Object> params = new HashMap<>(1);
                            // The delete is sent as a POST whose "_method" field carries DELETE.
                            params.put("_method", "DELETE");
                            doPostRequestV2(url, params, false, EWashActivity.RequestType.userinfo_removeCar);
                        }
                        break;
                    case R.id.cancel_button:
                        dialog.dismiss();
                        break;
                }
            }
        };
        OnDismissListener onDismissListener = new OnDismissListener() {
            @Override
            public void onDismiss(DialogPlus dialog) {
                // Runs on every dismissal, whether by confirm, cancel or back, and removes the
                // color that onAnimationStart set on the row.
                viewGroup.setBackgroundResource(0);
            }
        };
        dialogPlus = new DialogPlus.Builder(getActivity())
                .setContentHolder(new ViewHolder(dialogView))
                .setCancelable(true)
                .setGravity(DialogPlus.Gravity.CENTER)
                .setScreenType(DialogPlus.ScreenType.HALF)
                .setOnClickListener(onClickListener)
                .setOnDismissListener(onDismissListener)
                .create();
        dialogPlus.show();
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
        ToastUtil.showToast(getActivity(), (String) toastValue);
    }

    @Override
    public void showToast(int stringId) {
        ToastUtil.showToast(getActivity(), stringId);
    }

    @Override
    public void removeCarSuccess() {
        dialogPlus.dismiss();
        carInfoAdapter.remove(deleteCarInfo);
        if (carInfoAdapter.getDataSize() == 0) {
            carInfoListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateInfo() {
        // The saved nickname is cached under a fixed key before leaving, so other screens can read
        // it without a new request.
        application.cache.put("prironia_cacheUsername", userName.getText().toString());
        viewToBack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        userName.setText(null);
        carInfoAdapter = null;
        carInfoListView.setAdapter(null);
        addressListView.setAdapter(null);
    }

    /**
     * Always hides the keyboard, but only USER_ADD_CAR_INFO opens a screen; any other type stays
     * on this one.
     */
    private void navigateToTo(EWashActivity.RequestType requestType) {
        inputMethodManager.hideSoftInputFromWindow(rootView.getApplicationWindowToken(), 0);
        if (requestType == EWashActivity.RequestType.USER_ADD_CAR_INFO) {
            replaceViewToStack(new MCarInfoFragment());
        }
    }
}
