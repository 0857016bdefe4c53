/*
 * Runs a phone-number login screen. The user types an 11-digit number and requests an SMS code
 * through LoginControl, and the server reply in onResponse stores the expected code in phoneCode.
 * Login starts when that code is typed, arrives in an intercepted SMS, or is filled in because the
 * device's own number matches the typed one. Timer threads post messages to the handler, which
 * changes the buttons on the main thread. Voice-code requests are capped by timestamps kept in
 * SharedPreferences, and onDestroy unregisters the SMS receiver and cancels both timers.
 */
package com.prironia.ewash.view.framework;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.prironia.ewash.R;
import com.prironia.ewash.control.login.LoginControl;
import com.prironia.ewash.control.login.VoiceVertifyControl;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;
import com.prironia.ewash.view.framework.utils.DateUtils;
import com.prironia.ewash.framework.utils.DeviceUtils;
import com.prironia.ewash.view.framework.utils.JsonUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

//登录界面
public class LoginView extends BaseFragment implements View.OnClickListener, LoginControl.NotifyLoginView,
		Response.Listener<JSONObject> {
	private EditText phoneNo;
	private EditText Code;
	private Button code_btn;
	private Button success_btn;
	private Button audio_btn;
	private LoginControl control;
	/**
	 * Seconds left before another SMS code can be requested. Message 0 takes one off per tick, and
	 * it goes back to 60 when it reaches zero or a new request starts.
	 */
	private int waitTime = 60;
	/**
	 * Countdown for the voice-code button, handled like waitTime but starting from 90.
	 */
	private int voiceWaitTime = 90;
	private Timer timer = null;
	private Timer voiceTimer = null;
	/**
	 * The device's own line number as cleaned by getPhoneNum. onResponse compares it with the
	 * typed number to decide whether to fill in the code automatically.
	 */
	private String NativePhoneNumber = null;
	private Drawable selected;
	private Drawable success_drawable;
	private int success_color;
	private int selected_color;
	private int selector_color;
	private SmsMessageReceiver messageReceiver = new SmsMessageReceiver();
	/**
	 * Code from the "msg" field of a successful server reply. It stays null until then, so every
	 * login path that compares against it fails before a reply arrives.
	 */
	private String phoneCode;
	/**
	 * Number captured when the code was requested. Login sends this value, not the current text of
	 * phoneNo.
	 */
	private String phoneNumber;
	private LinearLayout audioMessage;
	public SharedPreferences audioTimes;

	private SharedPreferences.Editor editor;
	/**
	 * Timestamps of today's voice-code requests. Its size is checked against three before each new
	 * request.
	 */
	private Set<String> audioSets = new HashSet<String>();
	private InputMethodManager imm;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Timer threads send one message per second, and handling them here keeps every view
			// change on the main thread.
			switch (msg.what) {
			case 0:
				// Each tick, e.g. 60 to 59, shows "59秒". At 0 the button is restored, the timer is
				// cancelled and nulled, and the count is reset so the next request starts fresh.
				waitTime--;
				if (code_btn != null) {
					code_btn.setText(waitTime + "秒");
					code_btn.setClickable(false);
					code_btn.setTextColor(selected_color);
					code_btn.setBackgroundDrawable(selected);
					if (waitTime == 0) {
						code_btn.setText("获取验证码");
						code_btn.setClickable(true);
						code_btn.setBackgroundDrawable(success_drawable);
						code_btn.setTextColor(success_color);
						timer.cancel();
						timer = null;
						waitTime = 60;
					}
				}
				break;
			case 1:
				// Sent after each server reply, and again on resume once a code exists, to make
				// the confirm button usable.
				code_btn.clearFocus();
				success_btn.setClickable(true);
				success_btn.setTextColor(success_color);
				success_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.commit_order_selector));
				break;
			case 2:
				// Works like case 0 but for the voice button, which gets its blue text color back
				// when the count reaches zero.
				voiceWaitTime--;
				if (audio_btn != null) {
					audio_btn.setText(voiceWaitTime + "s 后可再次获取");
					audio_btn.setClickable(false);
					audio_btn.setTextColor(selected_color);
					if (voiceWaitTime == 0) {
						audio_btn.setText("没有收到验证码？语音通知验证码");
						audio_btn.setClickable(true);
						audio_btn.setTextColor(selector_color);
						voiceTimer.cancel();
						voiceTimer = null;
						voiceWaitTime = 90;
					}
				}
				break;
			default:
				break;
			}

		}

	};

	@Override
	protected void setTitleFragment(BaseTopFragment headFragment, View.OnClickListener clickListener) {
		headFragment.setTitle(TopType.DETAIL, headFragment.getDefaultBackIcon(), R.string.title_login, View.GONE,
				clickListener);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Loads the stored voice-request timestamps that drive the daily limit.
		audioTimes = getActivity().getSharedPreferences("audioTimes", Context.MODE_PRIVATE);
		editor = audioTimes.edit();
		if (audioTimes.contains("audioTimes_key")) {
			Set<String> Times = audioTimes.getStringSet("audioTimes_key", audioSets);
			// Only entries containing today's date from DateUtils.getSystemDate are copied into
			// audioSets, so older requests do not count toward the limit.
			if (Times.size() > 0) {// 逐条判断是否是今天
				for (String time : Times) {
					if (!time.contains(DateUtils.getSystemDate())) {
						audioTimes.edit().remove("audioTimes").commit();
						continue;
					} else {
						audioSets.add(time);
					}
				}
			} else {
				audioSets = new HashSet<String>(audioTimes.getStringSet("audioTimes_key", audioSets));
			}

		} else {
			// On first use an empty set is stored so later reads find the key.
			audioTimes.edit().putStringSet("audioTimes_key", audioSets).commit();
		}

		selected = getResources().getDrawable(R.drawable.button_rewait_clickable);
		success_drawable = getResources().getDrawable(R.drawable.commit_order_selector);
		success_color = getResources().getColor(R.color.white);
		selected_color = getResources().getColor(R.color.text_gray);
		selector_color = getResources().getColor(R.color.blue);

		getPhoneNum();

		IntentFilter filter = new IntentFilter();
		// A high priority lets this receiver see incoming SMS early, so its abortBroadcast call
		// can stop the ordered broadcast from reaching lower-priority receivers.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY - 3);
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Paired with unregisterReceiver in onDestroy.
		ewashActivity.registerReceiver(messageReceiver, filter);

		imm = (InputMethodManager) ewashActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.login, null);
		findViews(rootView);
		initialized();
		return rootView;

	}

	@Override
	public void onResume() {
		super.onResume();
		// If a code already arrived before the screen was paused, the confirm button is enabled
		// again.
		if (phoneCode != null) {
			handler.obtainMessage(1).sendToTarget();
		}
	}

	protected void findViews(View rootView) {
		phoneNo = (EditText) rootView.findViewById(R.id.login_edit_phoneNo);
		Code = (EditText) rootView.findViewById(R.id.login_edit_Code);
		code_btn = (Button) rootView.findViewById(R.id.login_button_getCode);
		success_btn = (Button) rootView.findViewById(R.id.login_button_success);
		audio_btn = (Button) rootView.findViewById(R.id.login_audio);
		audioMessage = (LinearLayout) rootView.findViewById(R.id.login_audio_message);

		code_btn.setOnClickListener(this);
		success_btn.setOnClickListener(this);
		audio_btn.setOnClickListener(this);
		phoneNo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				// The get-code button is enabled only at exactly 11 characters; any other length
				// disables and greys it.
				if (s.length() == 11) {
					code_btn.setClickable(true);
					code_btn.setBackgroundDrawable(success_drawable);
					code_btn.setTextColor(success_color);
				} else {
					code_btn.setClickable(false);
					code_btn.setTextColor(selected_color);
					code_btn.setBackgroundDrawable(selected);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		Code.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Login fires on any edit that makes the field equal phoneCode. While phoneCode is
				// null, equals never matches.
				if (Code.getText().toString().equals(phoneCode)) {
					loadingDialog.showDialog();
					control.Login(phoneNumber, DeviceUtils.getInstance(ewashActivity).getIMEI(), LoginView.this);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// All three buttons start disabled. The length watcher enables get-code, and onResponse
		// enables the voice button.
		code_btn.setClickable(false);
		audio_btn.setClickable(false);
		success_btn.setClickable(false);
		code_btn.setTextColor(selected_color);
		code_btn.setBackgroundDrawable(selected);
		success_btn.setTextColor(selected_color);
		success_btn.setBackgroundDrawable(selected);

	}

	protected void initialized() {
		// onClick and both text watchers call through this control, so it must exist before the
		// user can interact.
		control = new LoginControl(application);

	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.login_button_getCode:
			if (checkEditTextEmpty(phoneNo, "请输入手机号")) {

				// Any running countdown is cancelled first so that two timers cannot both
				// decrement waitTime.
				if (timer != null) {
					timer.cancel();
				}
				waitTime = 60;
				timer = new Timer();
				// The first tick comes after 10 ms and later ticks every 1000 ms.
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						handler.obtainMessage(0).sendToTarget();
					}
				}, 10, 1000);
				code_btn.setClickable(false);
				phoneNumber = phoneNo.getText().toString();
				// Passing this as listener routes the server's reply to onResponse.
				control.getCode(phoneNumber, this);

			}
			break;
		case R.id.login_button_success:

			if (checkEditTextEmpty(phoneNo, "请输入手机号")) {
				if (!checkEditTextEmpty(Code, "请输入验证码")) {
					return;
				}
				// The number captured at code request must start with 1.
				if (!phoneNumber.substring(0, 1).equals("1")) {
					Toast.makeText(ewashActivity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();

					return;
				}

				if (!Code.getText().toString().equals(phoneCode)) {
					Toast.makeText(application.getApplicationContext(), R.string.login_error_code, Toast.LENGTH_SHORT)
							.show();
					return;

				} else {
					loadingDialog.showDialog();
					control.Login(phoneNumber, DeviceUtils.getInstance(ewashActivity).getIMEI(), this);
				}
			}
			break;

		case R.id.login_audio:

			// Under three requests today, a voice call is requested that speaks phoneCode to the
			// typed number. The timestamp is recorded and a copy of the set is persisted.
			if (audioSets.size() < 3) {
				voiceTimer = new Timer();
				voiceTimer.schedule(new TimerTask() {

					@Override
					public void run() {
						handler.obtainMessage(2).sendToTarget();
					}
				}, 10, 1000);
				audio_btn.setClickable(false);
				VoiceVertifyControl vertifyControl = new VoiceVertifyControl(application);
				vertifyControl.voiceVerifyCode(phoneNo.getText().toString(), phoneCode);
				audioSets.add(DateUtils.getSystemDateTime());
				editor.putStringSet("audioTimes_key", new HashSet<String>(audioSets)).commit();
				audioMessage.setVisibility(View.VISIBLE);

				imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘
			} else {
				// With three or more requests today, the button is locked until the screen is
				// recreated on a later day.
				audio_btn.setText("今日使用已超3次，请明天在试");
				audio_btn.setClickable(false);
				audio_btn.setTextColor(selected_color);
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void loginSuccess() {
		loadingDialog.dismissDialog();
		viewToBack();
	}

	@Override
	public void loginError() {
		loadingDialog.dismissDialog();

	}

	@Override
	public void onResponse(JSONObject jsonObject) {
		// Sent whatever the result code is, so the confirm button becomes active even when the
		// server reports an error.
		handler.obtainMessage(1).sendToTarget();
		JsonUtils utils = new JsonUtils();
		// A "code" of 0 means the "msg" field holds the verification code. Any other value shows
		// the "message" field as a toast.
		int code = Integer.valueOf(utils.getValueByKey(jsonObject, "code"));
		if (code == 0) {
			phoneCode = utils.getValueByKey(jsonObject, "msg");
			/* 判断本机号码，验证码 */
			audio_btn.setClickable(true);
			audio_btn.setTextColor(selector_color);
			// If the device's own number equals the typed one, setting the code text triggers the
			// Code watcher, which starts login.
			if (NativePhoneNumber != null && NativePhoneNumber.equals(phoneNo.getText().toString())) {
				Code.setText(phoneCode);
				if (!Code.getText().toString().equals(phoneCode) && checkEditTextEmpty(phoneNo, "请输入手机号")) {
					loadingDialog.showDialog();
					control.Login(phoneNumber, DeviceUtils.getInstance(ewashActivity).getIMEI(), this);

				}

			}

		} else {
			Toast.makeText(application.getApplicationContext(), utils.getValueByKey(jsonObject, "message"),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 短信广播
	 * 
	 */

	public class SmsMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Rebuilds each PDU into an SmsMessage. For every body containing the app's code
			// marker, it aborts the broadcast and appends every digit run. For example, a body
			// with the single digit run "4821" yields "4821", while digits from several matching
			// parts are joined together.
			if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
				Object[] pdus;
				StringBuffer validateCode = new StringBuffer();
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					SmsMessage[] messages;
					pdus = (Object[]) bundle.get("pdus");
					messages = new SmsMessage[pdus.length];
					for (int i = 0; i < pdus.length; i++) {
						messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
					}
					for (SmsMessage message : messages) {
						message.getDisplayOriginatingAddress();
						String content = message.getMessageBody();
						if (content.contains("E洗车验证码")) {
							abortBroadcast();

							Pattern pattern = Pattern.compile("[0-9]+");
							Matcher matcher = pattern.matcher(content);
							while (matcher.find()) {
								validateCode.append(matcher.group());
							}
						}

					}
				}
				// Login starts only when the collected digits equal phoneCode.
				if (checkEditTextEmpty(phoneNo, "请输入手机号")) {

					if (validateCode.toString().equals(phoneCode)) {
						loadingDialog.showDialog();
						control.Login(phoneNumber, DeviceUtils.getInstance(ewashActivity).getIMEI(),
								LoginView.this);

					}

				}
			}
		}

	}

	public void getPhoneNum() {
		TelephonyManager tm = (TelephonyManager) ewashActivity.getSystemService(Context.TELEPHONY_SERVICE);
		NativePhoneNumber = tm.getLine1Number();

		if (null != NativePhoneNumber && NativePhoneNumber.length() > 0) {
			// A leading '+' removes the first three characters, so a 14-character value becomes 11
			// characters, the length the phone field expects.
			if (NativePhoneNumber.charAt(0) == '+') {
				NativePhoneNumber = NativePhoneNumber.substring(3);

			}
		}
	}

	@Override
	public void onDestroy() {
		// Undoes the registration made in onCreate and stops both countdowns so no timer posts to
		// this screen's handler after it is destroyed.
		super.onDestroy();

		ewashActivity.unregisterReceiver(messageReceiver);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (voiceTimer != null) {
			voiceTimer.cancel();
			voiceTimer = null;
		}
	}

}
