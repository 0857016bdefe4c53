/*
 * Drives a login screen that uses a phone number and an SMS code. Tapping the code button
 * validates the number, starts a 60-second countdown on that button and requests
 * sms/<phone>/vcode. onNetResponse stores the returned code in codeNum, which unlocks the voice
 * link and, together with six characters seen by CodeTextWatch, the login button. Tapping login
 * starts an open-ended progress animation and requests users/<phone>/<code>/<city>/login. The
 * reply caches the user's fields and later sets progress to Integer.MAX_VALUE, or to -1 on
 * failure. Leaving the screen happens in the listener's onProgress2Idle.
 */
package com.prironia.ewash.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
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
import com.prironia.ewash.framework.utils.VoiceVertifyControl;
import com.prironia.ewash.model.LoginModel;
import com.prironia.ewash.view.userCenter.coustomView.circularButton.CircularProgressButton;
import com.prironia.ewash.view.userCenter.utils.Utils;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 登录界面
 */

public class LoginFragment extends BasicControlFragment implements View.OnClickListener {

    private static final String TAG                 = LoginFragment.class.getSimpleName();
    /**
     * startTimer uses this as the countdown's start value and, times 1000, as its length in
     * milliseconds, so the shown number drops by one each second.
     */
    private static final int    COUNTDOWN_DURATION  = 60;          // 倒计时总时长
    private static final int    SPECIAL_DURATION    = 444;

    private View                rootView;
    private TextWatcher         textWatcher;
    private EditText            phoneNumEdit, phoneCodeEdit;
    private Button              phoneCodeBtn;
    private CircularProgressButton phoneLoginBtn;
    private TextView            phoneAudioTv;
    private String              phoneNumber, codeNum;
    /**
     * Set only through setClickable when it is given the login button; onClick ignores login taps
     * while this is false.
     */
    private volatile boolean            isLoginClick= false;      // 登录按钮是否可点击
    private ValueAnimator codeAnimator, loginAnimator;
    /**
     * Default city, sent in the login URL and cached if the location lookup fails; replaced when
     * LbsLocation reports a city.
     */
    private String city = "北京";

    /**
     * The root view is inflated and wired only once and then reused, so the views and their
     * listeners outlive view recreation. On reuse it is first detached from its old parent,
     * because Android refuses to add a view that already has one.
     */
    @Override
    protected View onCreateContextView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setUseProgressFragment(false);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.material_longin_layout, null);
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

    /**
     * Looks up the views, attaches CodeTextWatch to the code field and sets the start state: the
     * code button is enabled, and the login button is greyed with isLoginClick false until a code
     * is present.
     */
    private void initView() {
        phoneNumEdit = (EditText) rootView.findViewById(R.id.login_edit_phone_num);
        phoneCodeEdit = (EditText) rootView.findViewById(R.id.login_edit_phone_code);
        textWatcher = new CodeTextWatch();
        phoneCodeEdit.addTextChangedListener(textWatcher);
        phoneCodeBtn = (Button) rootView.findViewById(R.id.login_button_phone_code);
        phoneLoginBtn = (CircularProgressButton) rootView.findViewById(R.id.login_button_phone_login);
        phoneLoginBtn.setIndeterminateProgressMode(true);

        phoneAudioTv = (TextView) rootView.findViewById(R.id.login_button_button_audio);

        setClickable(phoneCodeBtn, true);
        setClickable(phoneLoginBtn, false);

    }

    /**
     * Routes all three buttons to onClick and hooks the login button's progress callbacks, which
     * finish or reset a login attempt.
     */
    private void setListener() {
        phoneCodeBtn.setOnClickListener(this);
        phoneLoginBtn.setOnClickListener(this);
        phoneAudioTv.setOnClickListener(this);
        // 进度条状态监听
        phoneLoginBtn.setProFinishListener(new CircularProgressButton.ProgressListener() {
            // Logs the success event first, since viewToBack takes the screen away.
            @Override
            public void onProgress2Idle() {
                // 登录成功，退出当前界面
                MobclickAgent.onEvent(getActivity(), "EXC0003", "登录界面_登录成功率");
                LoginFragment.this.viewToBack();
            }

            // Returns the button to progress 0 so that startLoginAnim's guard accepts a new
            // attempt.
            @Override
            public void onProgress2Error() {
                phoneLoginBtn.setProgress(0);
            }

            // Runs when the button goes from error back to idle. It greys login again unless the
            // code field holds six characters and codeNum is non-empty. A null codeNum does not
            // trip the second test, since "".equals(null) is false.
            @Override
            public void onError2Idle() {
                // 判断是否需要禁止登录
                if (phoneCodeEdit.length() != 6 || "".equals(codeNum)) {
                    // Goes through handler, which greys the button only while its progress is 0 or
                    // -1.
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Logs a start event, then asks LbsLocation for the city. A found city replaces the field and
     * is cached under prironia_cacheCity. A failure caches whatever the field already holds, which
     * is the default on the first run.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MobclickAgent.onEvent(getActivity(), "EXC0001", "登录界面_启动率"); // 启动次数

        LbsLocation lbsLocation = new LbsLocation();
        lbsLocation.onCreate(getActivity(), new LbsLocation.NotifyLocation() {
            @Override
            public void notifyLocation(String city, String longitude, String latitude) {
                LoginFragment.this.city = city;
                application.cache.put("prironia_cacheCity", LoginFragment.this.city);
            }

            @Override
            public void notify(String errorMessage) {
                // Here city resolves to the fragment field, as this callback has no city
                // parameter.
                LoginFragment.this.application.cache.put("prironia_cacheCity", city);
            }
        }, LbsLocation.LocalType.CITY);
    }

    /**
     * Hides the bottom bar and passes this fragment as the title bar's click listener, so title
     * taps reach onClick and end in its default branch.
     */
    @Override
    protected void onCustomTopFrameView(CustomTopFragment topfragment, CustomBottomFragment bottomfragment) {
        this.getFragmentManager().beginTransaction().hide(bottomfragment).commit();
        topfragment.setTopValues(R.string.title_login, LoginFragment.this);
    }

    @Override
    public void onClick(View view) {
        // Returns early whenever Utils.quickTapLock(400) reports true, so no branch runs for that
        // tap.
        if (Utils.quickTapLock(400)) return;
        switch (view.getId()) {
            case R.id.login_button_phone_code: { // 获取验证码
                if (TextUtils.isEmpty(phoneNumEdit.getText())) {
                    ToastUtil.showToast(getActivity(), "手机号不能为空"); // 手机号为空
                    view.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake_error));
                    return;
                }
                if (!isMobileNum(phoneNumEdit.getText().toString())) {
                    ToastUtil.showToast(getActivity(), "请输入正确格式的手机号"); // 手机号格式不正确
                    view.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake_error));
                    return;
                }
                // The countdown starts before the request so the code button locks at once. If the
                // reply has code -1, onNetResponse cancels it, which re-enables this button and
                // greys the login button.
                startTimer(); // 开启倒计时器
                // Captured here and reused by the voice branch even if the field is edited
                // afterwards, until a login tap overwrites it.
                phoneNumber = phoneNumEdit.getText().toString();
                String url = "sms/" + phoneNumber + "/vcode";
                doGetRequestV2(url, null, false, EWashActivity.RequestType.code);
                break;
            }
            case R.id.login_button_phone_login: // 登录
                // Taps do nothing until setClickable has enabled login. The number is checked
                // again because the field may have changed since the code was sent.
                if (!isLoginClick) return;
                if (TextUtils.isEmpty(phoneNumEdit.getText())) {
                    ToastUtil.showToast(getActivity(), "手机号不能为空"); // 手机号为空
                    return;
                }
                if (!isMobileNum(phoneNumEdit.getText().toString())) {
                    ToastUtil.showToast(getActivity(), "请输入正确格式的手机号"); // 手机号格式不正确
                    return;
                }
                MobclickAgent.onEvent(getActivity(), "EXC0002", "登录界面_登录点击率"); // 登录按钮点击次数
                // The progress animation starts before the request goes out, so the button shows
                // activity while waiting.
                startLoginAnim();
                // 添加默认城市参数
                phoneNumber = phoneNumEdit.getText().toString();
                // Only city is URL-encoded, so non-ASCII names such as the default stay valid in
                // the path. The number and code go in as typed; the number is already limited to
                // digits by isMobileNum.
                String url = "users/" + phoneNumber + "/" + phoneCodeEdit.getText().toString() + "/"
                        + URLEncoder.encode(city) + "/login";
                doGetRequestV2(url, null, false, EWashActivity.RequestType.login);
                break;
            case R.id.login_button_button_audio: // 语音播报
                // Needs a code from a successful code request. Playback uses the number captured
                // when that code was requested.
                if (codeNum == null || "".equals(codeNum)) {
                    ToastUtil.showToast(getActivity(), "请先获取验证码");
                    return;
                }
                VoiceVertifyControl vertifyControl = new VoiceVertifyControl((EWashApplication) getActivity().getApplication());
                vertifyControl.voiceVerifyCode(this, phoneNumber, codeNum);
                break;
            // Any other view, such as the title bar registered in onCustomTopFrameView, goes back.
            default: //返回
                viewToBack();
                break;
        }

    }

    /**
     * Branches on the reply's code: 0 is success, -1 is failure, and any other value changes
     * nothing. optInt returns 0 when code is absent, so such a reply takes the success path.
     */
    @Override
    protected void onNetResponse(JSONObject jsonObject, Enum<?> en) {
        int code = jsonObject.optInt("code");
        if (code == 0) { // 短信发送成功或登录成功
            if (en == EWashActivity.RequestType.code) {
                // optString yields "" when data is missing. Then neither the toast nor the colour
                // change happens, and the empty codeNum keeps CodeTextWatch from enabling login.
                codeNum = jsonObject.optString("data");
                if (!"".equals(codeNum)) {
                    ToastUtil.showToast(getActivity(), "短消息已发送成功，请注意查收");
                    phoneAudioTv.setTextColor(getActivity().getResources().getColor(R.color.blue_light));
                }
            } else if (en == EWashActivity.RequestType.login) { // 缓存登录用户基本信息（手机号、昵称、性别、积分、用户id、会话id）
                JSONObject jsonInfo = jsonObject.optJSONObject("customer");
                LoginModel loginModel = gson.fromJson(jsonInfo.toString(), LoginModel.class);
                application.cache.put("prironia_cachePhoneNo", phoneNumber);
                // A missing nickname or sex is cached as "", and a missing score as "0.00". The
                // user id and session id are stored as returned.
                application.cache.put("prironia_cacheUsername", loginModel.getNickname() == null ? "" : loginModel.getNickname());
                application.cache.put("prironia_cacheSex", loginModel.getSex() == null ? "" : loginModel.getSex());
                application.cache.put("prironia_cacheScore" , loginModel.getScore() == null ? "0.00" : loginModel.getScore());
                application.cache.put("prironia_cacheUserId", loginModel.getId());
                application.cache.put("prironia_Sessionid",loginModel.getSessionId());
                // Removing both listener sets detaches the still-running animator from the button,
                // so it cannot overwrite the final progress set 1.5 s later.
                loginAnimator.removeAllUpdateListeners();
                loginAnimator.removeAllListeners();
                phoneLoginBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        phoneLoginBtn.setProgress((float) Integer.MAX_VALUE);
                    }
                }, 1500);
            }
        } else if (code == -1) { // 发送失败或登录出错
            if (en == EWashActivity.RequestType.code) {
                // Cancelling fires the countdown's onAnimationCancel, which re-enables the code
                // button, restores its label and greys the login button.
                codeAnimator.cancel();
            } else if (en == EWashActivity.RequestType.login) {
                // Same detach-then-delay as the success path, but ending at progress -1 instead of
                // Integer.MAX_VALUE.
                loginAnimator.removeAllUpdateListeners();
                loginAnimator.removeAllListeners();
                phoneLoginBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        phoneLoginBtn.setProgress(-1f);
                    }
                }, 1500);
            }
            // Shown for either request type; the server message is URL-decoded before display.
            ToastUtil.showToast(getActivity(), URLDecoder.decode(jsonObject.optString("message")));
        }
    }

    /**
     * For the CircularProgressButton it also records isLoginClick and sets the stroke colour.
     * Every button then gets its clickable state, background and text colour: #3596dd when
     * enabled, and the partly transparent ARGB #55767F90 when disabled.
     */
    private void setClickable(Button button, boolean flag) {
        if (button instanceof CircularProgressButton) {
            isLoginClick = flag;
            if (flag) ((CircularProgressButton) button).setStrokeColor(Color.parseColor("#3596dd"));
            else ((CircularProgressButton) button).setStrokeColor(Color.parseColor("#55767F90"));
        }

        if (flag) {
            button.setClickable(true);
            button.setBackgroundColor(Color.parseColor("#3596dd"));
            button.setTextColor(getResources().getColor(R.color.white));
        }
        else {
            button.setClickable(false);
            button.setBackgroundColor(Color.parseColor("#55767F90"));
            button.setTextColor(getResources().getColor(R.color.text_gray));
        }
    }

    /**
     * Builds a new countdown on each call: an int animation from 60 to 0 over 60 000 ms on a
     * linear curve. For example, 20 s in the fraction is 1/3 and the value is 40, shown as "40秒".
     */
    private void startTimer() {
        codeAnimator = ValueAnimator.ofInt(COUNTDOWN_DURATION, 0);
        codeAnimator.setDuration(COUNTDOWN_DURATION * 1000);
        codeAnimator.setInterpolator(new LinearInterpolator());
        codeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer current = (Integer) animation.getAnimatedValue();
                float fraction = animation.getAnimatedFraction();
                // Frames at fraction 0 or 1, or with value 0, are skipped, so "0秒" never shows.
                // The button is disabled on the first frame that finds it clickable.
                if (fraction > 0 && fraction < 1 && current >=1 ) {
                    // 倒计时期间不可点击
                    if (phoneCodeBtn.isClickable()) setClickable(phoneCodeBtn, false);
                    phoneCodeBtn.setText(current+"秒");
                }
            }
        });
        codeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // cancel() also fires onAnimationEnd, which then finds the button already
                // clickable and does nothing. After a normal finish it re-enables the button and
                // restores the label.
                if (!phoneCodeBtn.isClickable()) {
                    setClickable(phoneCodeBtn, true);
                    phoneCodeBtn.setText(getActivity().getResources().getString(R.string.login_getcode));
                }
            }


            // Reached when onNetResponse cancels after a failed code request; it also greys the
            // login button.
            @Override
            public void onAnimationCancel(Animator animation) {
                setClickable(phoneCodeBtn, true);
                setClickable(phoneLoginBtn, false); // 获取验证码失败，登录按钮不可点击
                phoneCodeBtn.setText(getActivity().getResources().getString(R.string.login_getcode));
            }
        });
        codeAnimator.start();
    }

    /**
     * Starts only when progress is 0 or 1, that is, an idle value or this animator's own start
     * value.
     */
    private void startLoginAnim() {
        if (phoneLoginBtn.getProgress() == 0 || phoneLoginBtn.getProgress() == 1) {
            // Runs from 1 to Integer.MAX_VALUE over Integer.MAX_VALUE milliseconds (about 24.8
            // days), so it does not end during a request. With the accelerate-decelerate curve the
            // value stays at 1 for roughly the first 29 seconds and reaches only 5 after a minute.
            loginAnimator = ValueAnimator.ofInt(1, Integer.MAX_VALUE);
            loginAnimator.setDuration(Integer.MAX_VALUE);
            loginAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            loginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = (Integer) animation.getAnimatedValue();
                    phoneLoginBtn.setProgress(value);
                }
            });

            // Resets progress to 0 on cancel. onNetResponse and onDestroy remove this listener
            // first, so it does not run on those paths.
            loginAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    phoneLoginBtn.setProgress(0);
                }
            });
            loginAnimator.start();
        }
    }

    /**
     * 验证手机格式
     */
    public boolean isMobileNum(String mobiles) {
        String telRegex = "[1][345678]\\d{9}";// 第1位为1，第2位为3、4、5、6、7、8中的一个，后面是9位数字
        // matches() must cover the whole string, so the input must be exactly 11 digits with no
        // spaces, dashes or +86 prefix.
        return mobiles.matches(telRegex);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops queued handler messages so a pending greying does not reach the views after they
        // are torn down.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the voice link colour and detaches the watcher. Listeners are removed before
        // cancel() so the cancel and end callbacks, which touch the buttons and call
        // getActivity(), do not run during teardown.
        phoneAudioTv.setTextColor(getActivity().getResources().getColor(R.color.font_gray_light));
        if (textWatcher != null) phoneCodeEdit.removeTextChangedListener(textWatcher);
            if (loginAnimator != null && loginAnimator.isRunning()) {
                loginAnimator.removeAllListeners();
                loginAnimator.removeAllUpdateListeners();
                loginAnimator.cancel();
            }
            if (codeAnimator != null && codeAnimator.isRunning()) {
                codeAnimator.removeAllListeners();
                codeAnimator.removeAllUpdateListeners();
                codeAnimator.cancel();
            }
    }

    /**
     * Enables or greys the login button as the code field changes, only while its progress is 0,
     * so a running or finished attempt is left alone.
     */
    class CodeTextWatch implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (phoneLoginBtn.getProgress() == 0) {
                // Six characters plus a codeNum other than "" enable login. A null codeNum, before
                // any code request, also passes this test.
                if (s.length() == 6)
                    if (!"".equals(codeNum)) {
                        setClickable(phoneLoginBtn, true);
                        return;
                    }
                setClickable(phoneLoginBtn, false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that constructs
     * the fragment. It changes only the login button's look and clickable flag, and only at
     * progress 0 or -1; isLoginClick keeps its value.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (phoneLoginBtn.getProgress() == 0 || phoneLoginBtn.getProgress() == -1) {
                phoneLoginBtn.setStrokeColor(Color.parseColor("#55767F90"));
                phoneLoginBtn.setClickable(false);
                phoneLoginBtn.setBackgroundColor(Color.parseColor("#55767F90"));
                phoneLoginBtn.setTextColor(getResources().getColor(R.color.text_gray));
            }
        }
    };

}
