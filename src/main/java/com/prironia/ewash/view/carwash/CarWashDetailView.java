/*
 * Shows one car wash store's details, lets the user pick a wash amount and a voucher or card,
 * works out the amount due, starts payment and can start navigation to the store. Data enters
 * through the fragment arguments or setCarWashModel, then doNetWork posts a detail request and a
 * points query, and onNetResponse routes each reply by its RequestType. The amount state (score,
 * ticket, paycost, payType, submitScore, current_vouch, vid, voucher) is shared by refresh,
 * getVouch, chooseTicket and onCheckedChanged, and each of these funnels into calculate, which
 * sets the button label. doRequestVouch reads orderinfo, and only refresh sets it, so refresh must
 * have run with an order string of at least six characters before the detail reply is handled.
 * Payment goes submit button, then payDialog, then a PaymentView button, then a
 * CarWashDetailControl call, then a pay reply branch in onNetResponse.
 */
package com.prironia.ewash.view.carwash;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManager.OnBackStackChangedListener;
import android.util.Log;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.umeng.analytics.MobclickAgent;
import com.prironia.ewash.EWashActivity.RequestType;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.EWashApplication.UserInfo;
import com.prironia.ewash.R;
import com.prironia.ewash.activity.OptionsActivity;
import com.prironia.ewash.activity.OptionsActivity.KeyDownListener;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.framework.lbs.LbsLocation;
import com.prironia.ewash.framework.lbs.LbsLocation.LocalType;
import com.prironia.ewash.framework.lbs.LbsLocation.NotifyLocation;
import com.prironia.ewash.framework.utils.DateUtils;
import com.prironia.ewash.framework.utils.DeviceUtils;
import com.prironia.ewash.framework.utils.FormatUtils;
import com.prironia.ewash.framework.utils.TextUtils;
import com.prironia.ewash.framework.weight.ConfirmDialog;
import com.prironia.ewash.framework.weight.PaymentView;
import com.prironia.ewash.model.account.AccountTicketModel;
import com.prironia.ewash.model.CarWashDetailModel;
import com.prironia.ewash.model.CarWashDetailModel.Activities;
import com.prironia.ewash.model.CarWashListModel;
import com.prironia.ewash.model.CarWashListModel.CarWashDatas;
import com.prironia.ewash.model.CarWashPayModel;
import com.prironia.ewash.model.RequestActivitiyDto;
import com.prironia.ewash.view.carwash.ScoreViewChecker.IRefreshView;
import com.prironia.ewash.view.carwash.inter.CarwashVouchCallback;
import com.prironia.ewash.view.carwash.navi.NavigationView;
import com.prironia.ewash.view.carwash.weight.Stars;
import com.prironia.ewash.view.carwash.weight.SystemNavigationDialog;
import com.prironia.ewash.view.vouch.VouchCarwashViewV2;
import com.prironia.ewash.view.vouch.model.Vouch;
import com.prironia.ewash.view.vouch.model.VouchBespeakModelV2;
import com.prironia.ewash.wxapi.WXPayEntryActivity;

import java.io.Serializable;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own listener for clicks, the ticket checkbox, ScoreViewChecker refreshes,
 * ticket and voucher choices, flings, back stack changes and the static WXPayEntryActivity success
 * hook. The lint suppression covers the anonymous Handler field further down.
 */
@SuppressLint("HandlerLeak")
public class CarWashDetailView extends BasicControlFragment implements OnClickListener, OnCheckedChangeListener, IRefreshView,IAccountChooseTicket, OnGestureListener,CarwashVouchCallback,OnBackStackChangedListener,WXPayEntryActivity.IWeixinPaySuccess {
	/**
	 * Holds the voucher picker fragment. onResume hides it, and onBackStackChanged hides it again
	 * once the picker is popped.
	 */
	private View frameView;
	/**
	 * Kept across view recreation so the inflated layout and its listeners are reused rather than
	 * rebuilt.
	 */
	private View rootView;
	// 接收上个页面传递的数据
	private CarWashListModel.CarWashDatas carWashDatas = null;
	private CarWashDetailModel carWashDetailModel;

	private CustomTopFragment topFragment;

	// 商家信息
	private String mid, tid; 

	private RelativeLayout carwash_call_phone,carwash_detail_history,carwash_oneScoreRelative;
	private Button submitBtn;
	private LinearLayout carwash_nav_address;
	private Button cwash_tv_nav;

	/** 电话 **/
	private TextView phoneNo;

	/** 营业时间 **/
	private TextView timeView;

	/** 地址 **/
	private TextView storeaddress;

	/** 优惠券**/
	private TextView carwash_ticket_num,ticket_content;
	private CheckBox ticket_check;
	private LinearLayout ticket_view;
	/**洗车店名称**/
	private String storename;
	/**
	 * "-1" means no discount, "0" means amount off, "1" means card or pay-by-ticket, and "2" means
	 * reduce-to-amount. calculate treats any other value, including "", as full price.
	 */
	private String payType = "-1";

	/** 星星 **/
	private TextView name;
	private LinearLayout ratings;
	/***
	 * 广告轮播
	 */
	private ViewFlipper viewFlipper;
	/***
	 * 定义两个ImageButton，分别让其显示上一个和下一个
	 */
	private ImageButton imageButtonLeft;
	private ImageButton imageButtonRight;
	/***
	 * 动画 setInAnimation:视图进入的Animation 对象
	 * setOutAnimation:视图滑出的Animation对象
	 */
	private Animation leftInAnimation;
	private Animation leftOutAnimation;
	private Animation rightInAnimation;
	private Animation rightOutAnimation;


	/**评分**/
	private LinearLayout checkLinear;
	private ScoreViewChecker checkView;
	private boolean canUseScore = true;
	/**
	 * Index of the amount option last reported by ScoreViewChecker. onResume uses it to reselect
	 * that option, and it is passed to the success view.
	 */
	private int Checked = -1;

	/**总金额**/
	private double score = 0.0;
	/**优惠券额度**/
	private double ticket  = 0.0;
	/**实际支付额度**/
	private double submitScore = 0.0;
	/**打折券实付额度**/
	private double paycost = 0.0;
	/**订单号**/
	private String orderid;
	/**拨打电话**/
	private ConfirmDialog confirmDialog,GPSDialog,payDialog;
	/***订单信息**/
	private String orderinfo;
	/**
	 * The login prompt text doubles as a marker: while it is unchanged, onResume for a logged-in
	 * user starts a location lookup.
	 */
	private String ticketText = "请登录";
	private Vouch current_vouch;
	/***********************以下是支付 **********************/
	private PaymentView paymentView;
	/**
	 * 2=支付宝 3=微信 4=百度
	 */
	private int payment; 
	/**
	 * vid and voucher are the voucher id and value sent with each pay request. chanvouchId fills
	 * them from current_vouch.
	 */
	private String vid;
	private String voucher;

	private final String noLocalMessage = "请开启定位服务使用优惠券";


	/**
	 * A value of 3 makes showNav open SystemNavigationDialog in mode 3. Any other value uses mode
	 * 1.
	 */
	private int flagFrom;
	// 按起点坐标导航
		private double startLat = 0.0;
		private double startLng = 0.0;

		private double endLat;
		private double endLng;

		/**
		 * Filled by getAppInfo with the installed map app packages that match the two names below.
		 */
		private List<String> packageInfos = new ArrayList<String>();
		private final String Gaode = "com.autonavi.minimap";
		private final String Baidu = "com.baidu.BaiduMap";

		// 当前定位坐标
		private String localLat;
		private String localLng;
		private boolean isLoginFlag = false;
		private boolean isOutSide;
		/**
		 * Set when the user leaves by back key or title button, so a late location failure does
		 * not pop the GPS dialog over a closing page.
		 */
		private boolean isBack;
		/**
		 * Store activities turned into DTOs. They are sent as JSON with the voucher request and
		 * handed to the voucher picker.
		 */
		private List<RequestActivitiyDto> activitys = new ArrayList<RequestActivitiyDto>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both dialogs are built once per fragment. Each has its own listener, so their buttons
		// never reach this class's onClick switch.
		GPSDialog = new ConfirmDialog().onCreate(basicActivity).setTitle(R.string.prompt).setContent("亲，定位功能好像没有开启哦，有很棒的服务我们想提供给您呢。请到【设置->应用程序->e洗车->权限管理】中开启【e洗车】定位服务")
				.setCancel(R.string.cancel, new GPSClickListener())
				.setSuccess(R.string.success, new GPSClickListener());
		// The cancel slot carries the pay label and starts payment. The success slot only closes
		// the dialog.
		payDialog = new ConfirmDialog().onCreate(basicActivity).setTitle(R.string.prompt).setContent("亲，爱车清洗完毕才可以支付呢")
				.setCancel(R.string.success_pay,new payClickListener())
				.setSuccess(R.string.cancel_pay,new payClickListener())
				.setSuccessTextColor(getResources().getColor(R.color.font_black));
	}
	
	/**
	 * Runs the pay confirmation: it checks that an amount is chosen and within range, then pays a
	 * zero-amount card at once or opens the payment method chooser.
	 */
	class payClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.confirm_dialog_success:
				payDialog.dismissDialog();
				break;
			case R.id.confirm_dialog_cancel:
				payDialog.dismissDialog();	
				// A zero score means no amount was picked, for example before ScoreViewChecker has
				// called refresh.
				if(score<=0){
					Toast.makeText(getActivity(), "请选择消费金额", Toast.LENGTH_SHORT).show();
					return;
				}
				// isOutSide comes from inputOutSide when the custom amount is out of range.
				if(isOutSide){
					Toast.makeText(getActivity(), "其他金额不能大于5000.00元", Toast.LENGTH_SHORT).show();
	    		return;
				}
				// A card whose nums is null falls through to the break, so the tap only closes the
				// dialog.
				if(current_vouch != null){
					if(current_vouch.isCard()){
						String nums = current_vouch.getNums();
						if(nums != null){
							// parseInt throws NumberFormatException if nums is not an integer
							// string.
							final int num = Integer.parseInt(nums);
							String amout = current_vouch.getAmout();
							double AmountDouble = Double.parseDouble(amout);
							final String cardid = current_vouch.getId();
							// A card with amount 0 needs no money, so it is charged directly
							// through doCardPay with the use count, skipping the method chooser.
							// The reply lands in the carwash_card_pay branch.
							if(AmountDouble == 0.0){
								CarWashDetailControl.getInstance(CarWashDetailView.this).doCardPay(cardid,mid,tid,orderinfo,ticket,num,score,
										application.getLoginUserInfo(EWashApplication.UserInfo.LAT),application.getLoginUserInfo(EWashApplication.UserInfo.LNG));
								return;
							}
							// paymentView is created only when the points reply arrives, so before
							// that no chooser is shown.
							if(paymentView != null){
								paymentView.show(canUseScore);
								return;
							}
						}
					}else{
						if(paymentView != null){
							paymentView.show(canUseScore);
							return;
						}
					}
				}else{
					if(paymentView != null){
						paymentView.show(canUseScore);
						return;
					}
				}
				break;
			}
			
		}
		
	}

	/**
	 * Confirm sends the user to device settings to enable location. Cancel only closes the dialog.
	 */
	class GPSClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.confirm_dialog_success:
				GPSDialog.dismissDialog();
				DeviceUtils.getInstance(basicActivity).openSettings();
				break;
			case R.id.confirm_dialog_cancel:
				GPSDialog.dismissDialog();
				break;

			}
		}
	}

	@Override
	protected View onCreateContextView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {

		setUseProgressFragment(true);

		if (rootView == null) {
			rootView = inflater.inflate(R.layout.carwash_detail_info, null);  //关联布局

			// findViews must run before getBundle, since getBundle fills the views it looks up.
			findViews();
			getBundle();
			setListener();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		/*载入动画*/
		if(leftInAnimation==null||leftOutAnimation==null||rightInAnimation==null||rightOutAnimation==null){
			leftInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.left_in);
			leftOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.left_out);

			rightInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.right_in);
			rightOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.right_out);
		}

		// Runs on every view creation, so returning from another page requests the details and
		// points again.
		doNetWork();
		return rootView;
	}

	/**
	 * 监听手机上的按键
	 */
	private void setListener(){
		OptionsActivity activity = (OptionsActivity) getActivity();
		activity.registKeyListener(new KeyDownListener() {
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					isBack = true;
					viewToBack();
				return true;
				}
				return false;
			}

			
		});
		
	}

	/**
	 * Accepts one of two argument shapes. "detailModel" is an already-loaded store and is shown at
	 * once. "carWashDatas" is a list entry plus the user's position, and its details are fetched
	 * later in doNetWork.
	 */
	private void getBundle() {
		Bundle bundle = getArguments();
		//获取上个界面传递的数据
		if (bundle != null) {
			if (bundle.containsKey("detailModel")) {
				carWashDetailModel = (CarWashDetailModel) bundle.getSerializable("detailModel");
				// Activities are copied into DTOs the same way as in the carwash_detail reply, so
				// both entry paths feed doRequestVouch and the picker alike.
				List<Activities> activ = carWashDetailModel.getData().getActivities();
				activitys.clear();
				for (Activities activities : activ) {
					RequestActivitiyDto requestActivitiyDto = new RequestActivitiyDto();
					requestActivitiyDto.setId(activities.getActivityCode());
					requestActivitiyDto.setName(activities.getActivityName());
					activitys.add(requestActivitiyDto);
				}
				CarWashDetailModel.Data data = carWashDetailModel.getData();
				if (data!=null) {
					// Distance is passed as 0 for this path. Integer.valueOf throws if the level
					// is not an integer string.
					initDetailData(data.getMid(), data.getTid(), Integer.valueOf(data.getLevel()), 00, data.getStorename());
					setDetailView(carWashDetailModel);
				}
				// Switches the progress placeholder to content after 200 ms, since no detail
				// request runs for this path.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						setContentShown(true);
					}
				}, 200);
				
			} else if(bundle.containsKey("carWashDatas")){
				carWashDatas = (CarWashDatas) bundle.getSerializable("carWashDatas");
				double current_lat = bundle.getDouble("current_lat");
				double current_lng = bundle.getDouble("current_lng");
				// getDouble returns 0 for a missing key, so without both coordinates the store and
				// navigation origin are not set and showNav later reports no route.
				if(carWashDatas != null && current_lat != 0 && current_lng != 0){
					setCarWashModel(carWashDatas,current_lat+"",current_lng+"");
					initDetailData(carWashDatas.getMid(), carWashDatas.getTid(), Integer.valueOf(carWashDatas.getLevel()), 00, carWashDatas.getStorename());
				}
			}
		}
	}

	/**
	 * network request
	 */
	private void doNetWork() {
		// The detail request runs only for the list-entry path. The preloaded path therefore never
		// reaches doRequestVouch through the detail reply.
		if (carWashDatas != null) {
			final Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", carWashDatas.getId());
			doPostRequestDESMapInfo("http://api.service.example/v2/urv.php?ac=store&do=matter&mytype=1",map, RequestType.carwash_detail);
		}
		getScore();
	}

	/**
	 * 获取用户智分
	 */
	private void getScore() {
		// The reply sets integral, caches it, builds the PaymentView and decides canUseScore.
		HashMap<String, Object> scoreParams = new HashMap<String, Object>();
		scoreParams.put("phone", EWashApplication.application.getLoginUserInfo(UserInfo.PHONE_NO));
		doPostRequestDESMapInfo("http://api.service.example/v2/urv.php?ac=my&do=mypoint&mytype=1",scoreParams,RequestType.USER_CENTER_WALLET_SCORE);
	}
	/***
	 * 保存当前Model对象
	 * 
	 * @param carWashDatas
	 */
	public void setCarWashModel(CarWashListModel.CarWashDatas carWashDatas,String lat,String lng) {
		this.carWashDatas = carWashDatas;
		this.startLat = Double.valueOf(lat);
		this.startLng = Double.valueOf(lng);
		endLat = Double.valueOf(carWashDatas.getLat());
		endLng = Double.valueOf(carWashDatas.getLng());

	}
	/**
	 * 保存来源页面标识
	 * @param flagFrom
	 */
	public void setFromFlag(int flagFrom) {
		// Read only by showNav to choose the navigation dialog mode.
		this.flagFrom = flagFrom; 
	}


	@Override
	public void onDestroy() {
		// Clearing "payscore" stops a later instance from restoring this page's amount.
		super.onDestroy();
		application.cache.remove("payscore");
		FragmentManager fragmentManager = getFragmentManager();
		if(fragmentManager != null) fragmentManager.removeOnBackStackChangedListener(this);
		// The static hook is cleared only if it still points here, so a newer instance that
		// registered itself keeps receiving the result.
		if(WXPayEntryActivity.paySuccess == this) WXPayEntryActivity.paySuccess = null;
		((OptionsActivity) getActivity()).unRegistKeyListener();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saves the amount as text, e.g. 25.0 becomes "25.0", so onResume can restore it after
		// another page such as login or payment.
		application.cache.put("payscore",score+"");
	}

	@Override
	public void onStart() {
		super.onStart();

	}
	/**
	 * 页面resume
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Hides any leftover voucher picker container from before the pause.
		frameView.setVisibility(View.GONE);
		String score = application.cache.getAsString("payscore");
		// Restores the saved amount and reselects the same option in the checker.
		if(score != null && !score.equals("")){
			this.score = Double.parseDouble(score);
			checkView.setDefaultCheck(Checked,this.score);
		}
		final LbsLocation lbsLocation = new LbsLocation();
		if(isLoginFlag)MobclickAgent.onEvent(getActivity(), "EXC2017"); //统计场景，可供参考
		// Only when the ticket text is still the login prompt and a phone number is now stored,
		// which is the case after logging in from this page.
		if("请登录".equals(ticketText) && application.getLoginUserInfo(UserInfo.PHONE_NO) != null){
			lbsLocation.onCreate(basicActivity, new NotifyLocation() {
				@Override
				public void notifyLocation(String desc, String lng, String lat) {
					// These coordinates are later sent with score and other-method payments.
					localLat = lat;
					localLng = lng;
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("fid", application.getLoginUserInfo(UserInfo.ID));
					map.put("phone", application.getLoginUserInfo(UserInfo.PHONE_NO));
					map.put("mid", mid);
					map.put("tid", tid);
					map.put("lat", lat);
					map.put("lng", lng);
					map.put("appversion", DeviceUtils.getInstance(basicActivity).getVersion());
				}
				@Override
				public void notify(String local) {
					// On location failure the loading dialog is closed and the GPS dialog shown,
					// unless the user is already leaving.
					if (!isBack) {
						loadingDialog.dismissDialog();
						GPSDialog.showDialog();
						ticket_content.setText("请开启定位服务使用优惠券");
					}
				}
			},LocalType.GEO);
		}else{
			ticket_content.setText(ticketText);
		}
	}

	/**
	 *  initialize view
	 */
	private void findViews() {
		// Registers this fragment as the static receiver of the WXPayEntryActivity success
		// callback. onDestroy undoes it.
		WXPayEntryActivity.paySuccess = this;
		frameView = rootView.findViewById(R.id.carwash_detail_frame);
		imageButtonLeft = (ImageButton) rootView.findViewById(R.id.imageButtonLeft);
		imageButtonRight = (ImageButton) rootView.findViewById(R.id.imageButtonRight);
		imageButtonLeft.setOnClickListener(this);
		imageButtonRight.setOnClickListener(this);
		viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewFlipper);
		
		ticket_view = (LinearLayout) rootView.findViewById(R.id.carwash_oneScoreLinear);
		ticket_check = (CheckBox) rootView.findViewById(R.id.carwash_ticket_check);
		ticket_content = (TextView) rootView.findViewById(R.id.carwash_ticket_content);
		ticket_check.setOnCheckedChangeListener(this);
		
		carwash_call_phone = (RelativeLayout) rootView.findViewById(R.id.carwash_call_phone);
		carwash_call_phone.setOnClickListener(this);

		name = (TextView) rootView.findViewById(R.id.carwash_detail_name);
		timeView = (TextView) rootView.findViewById(R.id.carwash_listindex_time);
		storeaddress = (TextView) rootView.findViewById(R.id.carwash_listindex_address);
		ratings = (LinearLayout) rootView.findViewById(R.id.carwash_listindex_ratings);
		carwash_nav_address = (LinearLayout) rootView.findViewById(R.id.carwash_nav_address);
		carwash_nav_address.setOnClickListener(this);
		
		carwash_ticket_num = (TextView) rootView.findViewById(R.id.carwash_ticket_num);
		
		cwash_tv_nav = (Button)rootView.findViewById(R.id.map_btn_nav);
		cwash_tv_nav.setOnClickListener(this);
		
		phoneNo = (TextView) rootView.findViewById(R.id.carwash_detail_phoneNo);

		carwash_detail_history= (RelativeLayout) rootView.findViewById(R.id.carwash_detail_history);
		carwash_detail_history.setOnClickListener(this);

		submitBtn = (Button) rootView.findViewById(R.id.carwash_detail_submit);
		submitBtn.setOnClickListener(this);

		checkLinear = (LinearLayout) rootView.findViewById(R.id.carwash_detail_OtherLinear);
		carwash_oneScoreRelative = (RelativeLayout) rootView.findViewById(R.id.carwash_oneScoreRelative);
		carwash_oneScoreRelative.setOnClickListener(this);
		// ScoreViewChecker draws the amount options into checkLinear and reports choices back
		// through refresh and inputOutSide.
		checkView = new ScoreViewChecker(basicActivity,checkLinear);
		
		// carWashDatas is non-null here only if setCarWashModel ran before the view was created,
		// since getBundle runs after this method.
		if (carWashDatas != null) {
			storename = carWashDatas.getStorename();
			initDetailData(carWashDatas.getMid(), carWashDatas.getTid(), Integer.valueOf(carWashDatas.getLevel()), carWashDatas.getDis(), carWashDatas.getStorename());
		}

		FragmentManager fragmentManager = getFragmentManager();
		// Lets onBackStackChanged notice when the voucher picker is popped.
		fragmentManager.addOnBackStackChangedListener(this);//注册fragment后退监听事件
	}

	/**
	 * Draws five stars, the first levels of them yellow and the rest gray. Level 3 gives three
	 * yellow and two gray, any level of 5 or more gives five yellow, and 0 or less gives five
	 * gray.
	 */
	private void initDetailData(String mid, String tid, int levels, double des, String storename) {
		this.mid = mid;
		this.tid = tid;
		String ratingData = "";
		for (int i = 0; i < 5; i++) {
			if (i < levels) {
				ratingData += "★";
				int yellow = getActivity().getResources().getColor(R.color.yellow);
				Stars s = new Stars(getActivity(), yellow,20);
				ratings.addView(s);
			} else {
				Stars s = new Stars(getActivity(), Color.GRAY,20);
				ratings.addView(s);
			}
		}
		double d = des / 1000;
		name.setText(storename);
	}

	/**
	 * 返回按钮 显示标题栏
	 */
	@Override
	protected void onCustomTopFrameView(CustomTopFragment topfragment,
			CustomBottomFragment bottomfragment) {
		// Kept so onBackStackChanged can set the title and back action again after the picker
		// closes.
		topFragment = topfragment;
		// The bottom bar is hidden while this page is shown.
		getFragmentManager().beginTransaction().hide(bottomfragment).commit();
		topfragment.setTopValues(R.string.title_carwash_detail, new OnClickListener() {
			@Override
			public void onClick(View v) {
				isBack = true;
				viewToBack();
			}
		});
	}
	//设置洗车图片
	private ImageView getImageView() {
		// FIT_XY stretches each store photo to fill the flipper.
		ImageView imageview = new ImageView(getActivity());
		imageview.setScaleType(ScaleType.FIT_XY);
		return imageview;
	}

	@Override
	protected void onNetResponse(JSONObject jsonObject,Enum<?> requestType){
		// The loading dialog is closed for every reply type before the branch is picked. A
		// JSONException from any branch is caught and printed at the end.
		loadingDialog.dismissDialog();
		try {
			if (jsonObject != null) {
				if(requestType == RequestType.carwash_detail){ 
					//获取门店信息数据转换
					carWashDetailModel = gson.fromJson(jsonObject.toString(), CarWashDetailModel.class);
					// Code 0 means success. Otherwise the server message is shown and no voucher
					// request follows.
					if (carWashDetailModel.getCode() == 0) {
						setDetailView(carWashDetailModel);
						List<Activities> activ = carWashDetailModel.getData().getActivities();
						activitys.clear();
						for (Activities act : activ) { 
							RequestActivitiyDto requestActivitiyDto = new RequestActivitiyDto();
							requestActivitiyDto.setId(act.getActivityCode());
							requestActivitiyDto.setName(act.getActivityName());
							activitys.add(requestActivitiyDto);
						}
						 // The voucher request needs the store coordinates and activities set
						 // above, and an orderinfo already set by refresh.
						 doRequestVouch();
					}else {
						Toast.makeText(basicActivity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
					}
				}
				if(requestType == RequestType.CARWASH_DETAIL_VOUCH){
					// The reply is URL-decoded before Gson parses it. Only the first card group's
					// cards are merged with the coupons to form the count.
					String data = URLDecoder.decode(jsonObject.toString());
					Log.i("CarWashDetail", "data:"+data);
	 				VouchBespeakModelV2 v2 = gson.fromJson(data, VouchBespeakModelV2.class);
					List<Vouch> vouchs = new ArrayList<Vouch>();
					if(v2.getData().getCards()!=null&&v2.getData().getCards().size()>0){ 
					List<Vouch> card = v2.getData().getCards().get(0).getCard();
					vouchs.addAll(card);
					}
					vouchs.addAll(v2.getData().getCoupons());
					// Shows the voucher kept from before the reload, if one is selected.
					if(current_vouch != null){
						if(!current_vouch.isCard()){
							payType = "0";
							ticket_content.setText("汽车券"+current_vouch.getAmout());
						}else{
							payType = "1";
							ticket_content.setText("洗车卡"+current_vouch.getNums()+"次");
						}
					}else {
						ticket_content.setText("暂未使用优惠券");
					}
					// With no vouchers the count is grayed and the voucher row stops taking taps.
					if(vouchs.size() == 0){
						carwash_ticket_num.setTextColor(Color.GRAY);
						carwash_oneScoreRelative.setClickable(false);
					}else if(current_vouch == null){
						ticket_content.setText("暂未使用优惠券");
					}
					carwash_ticket_num.setText("优惠券("+vouchs.size()+")");
					// The button shows the undiscounted amount, e.g. 30.0 gives "洗完付 30.0 元",
					// until calculate reformats it.
					submitBtn.setText(TextUtils.getCarwashPayStyle(basicActivity, "洗完付 "+score+" 元"));
				} 
				if(requestType == RequestType.USER_CENTER_WALLET_SCORE){
					JSONObject scoreItem = jsonObject.optJSONObject("data");
					integral = scoreItem.optString("point");
					EWashApplication.application.cache.put("prironia_cacheScore",integral);
					paymentView = new PaymentView(application, basicActivity,this);
					// Points of 0 or less turn off paying with points, e.g. "0.00" gives false.
					canUseScore = !(Double.valueOf(integral) <= 0); 
				}
				if(requestType == RequestType.carwash_score_pay){
					CarWashPayModel carWashPayModel = gson.fromJson(jsonObject.toString(), CarWashPayModel.class);
					if(carWashPayModel.getCode() == 0){
						orderid = carWashPayModel.getOrderid();
						// The cached points fall back to "0.00" when the reply carries none.
						application.cache.put("prironia_cacheScore", carWashPayModel.getPoint() == null?"0.00":carWashPayModel.getPoint());
						CarWashPaySuccessView carWashPaySuccessView= new CarWashPaySuccessView();
						// The success page gets the amount paid, the full amount, the store, the
						// current time and the selected option index.
						carWashPaySuccessView.setPaySuccessData(mid,tid,orderid,submitScore+"",score+"",storename,DateUtils.getSystemDateTime(),Checked,2);

						MobclickAgent.onEvent(getActivity(), "EXC2010"); 

						replaceViewToStack(carWashPaySuccessView);
					}else{
						Toast.makeText(basicActivity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
					}
				}

				if(requestType == RequestType.carwash_other_pay){
					// Code -2 goes to noPayAuth, which shows the message and leaves the page.
					if(jsonObject.getInt("code") == -2){
						noPayAuth(jsonObject.getInt("code"), jsonObject.getString("message"));
						return;
					}
					if(jsonObject.getInt("code") == 0 && jsonObject.getString("orderid") != null){
						orderid  = jsonObject.getString("orderid");
						// Opens the payment client for the chosen method with the store name, new
						// order id and amount due.
						CarWashDetailControl.getInstance(this).openPayClient(basicActivity,name.getText().toString() ,orderid,submitScore,payment,loadingDialog);
					}else {
						Toast.makeText(basicActivity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show(); 
					}
				}
				// Reached after WXPaySuccess asks for the order state. Status 0 means the payment
				// has not been credited yet, and any other status counts as paid.
				if(requestType == RequestType.carwash_order_state){  // 查询订单是否入账
					if(jsonObject.getInt("code") != 0)Toast.makeText(application, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
					else {
						JSONObject jsonData = jsonObject.getJSONObject("data");
						application.updateScore(jsonData.getString("point")); 
						int status = Integer.valueOf(jsonData.getString("status"));
						switch(status){
						case 0:
							if(messageDialog != null){
								messageDialog.setContent("本次支付未及时到账，请24小时内联系客服");
								messageDialog.showDialog();
							}else{
								Toast.makeText(application, "本次支付未及时到账，请24小时内联系客服", Toast.LENGTH_LONG).show();
							}
							break;
						default:
							CarWashPaySuccessView carWashPaySuccessView= new CarWashPaySuccessView();
							carWashPaySuccessView.setPaySuccessData(mid,tid,orderid,submitScore+"",score+"",storename,DateUtils.getSystemDateTime(),Checked,2);
							replaceViewToStackAllow(carWashPaySuccessView);
							break;
						}
					}
				}else if(requestType == RequestType.carwash_card_pay){
					if(jsonObject.getInt("code") != 0)Toast.makeText(application, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
					else {
						CarWashPayModel carWashPayModel = gson.fromJson(jsonObject.toString(), CarWashPayModel.class);
						MobclickAgent.onEvent(getActivity(), "EXC2010"); 
						CarWashPaySuccessView carWashPaySuccessView= new CarWashPaySuccessView();
						orderid = carWashPayModel.getOrderid();
						carWashPaySuccessView.setPaySuccessData(mid,tid,orderid,submitScore+"",score+"",storename,DateUtils.getSystemDateTime(),Checked,2);
						replaceViewToStack(carWashPaySuccessView);
					}
				}
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 *  custom detail data
	 */
	private void setDetailView(CarWashDetailModel carWashDetailModel) {
		CarWashDetailModel.Data data = carWashDetailModel.getData(); 
		viewFlipper.removeAllViews();
		if(data.getPicList() != null && data.getPicList().size() > 0){
			for (int i = 0; i < data.getPicList().size(); i++) {
				ImageView imageViewFipper = getImageView();
				viewFlipper.addView(imageViewFipper);
				EWashApplication.imageLoader.displayImage(data.getPicList().get(i).getAnnexPath(),imageViewFipper,EWashApplication.getDisplayImageOptions(R.drawable.default_car_image,R.drawable.default_car_image));
			}
		}
		phoneNo.setText(data.getStorephone());
		// The phone number is also kept in the tag, which the dial confirm reads later.
		phoneNo.setTag(data.getStorephone());
		// Opening and closing times are joined with fixed suffixes, e.g. "9" and "18" give
		// "9am-18pm".
		timeView.setText(data.getStoretime()+"am-"+data.getEndtime()+"pm");
		storeaddress.setText(data.getStoreadress());
		if(application.getLoginUserInfo(UserInfo.PHONE_NO) == null){ // 用户未登录设置
			ticketText = "请登录";
			ticket_content.setText(ticketText);
		}
		// Hands the model to the amount checker with this fragment as its IRefreshView.
		checkView.setProductData(carWashDetailModel,this);		
		checkLinear.setVisibility(View.VISIBLE);
	}
	

	/*********************************** 以下是点击事件 ********************************************/
	@Override
	public void onClick(View paramView) {
		Intent intent;
		switch (paramView.getId()) { 
		case R.id.carwash_detail_history:
			CarWashHistoryView carWashHistoryView = new CarWashHistoryView();
			carWashHistoryView.setStoreArguments(mid, tid);
			replaceViewToStack(carWashHistoryView);
			break;
		case R.id.carwash_detail_submit: // 提交  
			// Without a stored phone number nothing is paid, and replaceViewToStack is called with
			// null.
			if(application.getLoginUserInfo(UserInfo.PHONE_NO) == null){
				replaceViewToStack(null);
				return;
			}
			payDialog.showDialog();
		break;
		case R.id.imageButtonLeft:
			leftSlide();
			break;
		case R.id.imageButtonRight:
			rightSlide();
			break;
		case R.id.carwash_nav_address: // 导航
			// Same origin checks as showNav: -1/-1 means already there, and 0/0 means no origin.
			if (startLat == -1 && startLng == -1) {
				Toast.makeText(basicActivity, "已到达目的地", Toast.LENGTH_SHORT).show();
			}else if (startLat == 0.0 && startLng == 0.0) {
				Toast.makeText(basicActivity, "无法导航该地址", Toast.LENGTH_SHORT).show();
			}else{
				showNav();
			}
			break;
		case R.id.carwash_oneScoreRelative:
			// Opening the picker needs a login, and isLoginFlag makes onResume log an analytics
			// event after returning.
			if(application.getLoginUserInfo(UserInfo.PHONE_NO) == null){
				isLoginFlag = true;
				replaceViewToStack(null);
				return ;
			}
			// Without an order string from refresh there is no product to find vouchers for.
			if(orderinfo == null || "".equals(orderinfo)){
			    return;
			}
			if(ticketData != null){ 
				String ticketno = ticket_content.getText().toString();
				noLocalMessage.equals(ticketno);
			}
			try {
				VouchCarwashViewV2  carwashViewV2= new VouchCarwashViewV2();
				carwashViewV2.setVouchCarwashSelectChanged(this);
				Bundle bundle = new Bundle();
				bundle.putString("order", orderinfo);
				bundle.putSerializable("activitys", (Serializable)activitys);
				if(current_vouch != null)bundle.putString("vouchid", current_vouch.getId());
				carwashViewV2.setArguments(bundle);
				frameView.setAnimation(AnimationUtils.loadAnimation(basicActivity, R.anim.default_dialog_in));
				frameView.setVisibility(View.VISIBLE);
				// The picker goes into frameView and onto the back stack, so the back key pops it
				// and onBackStackChanged hides the container.
				getFragmentManager().beginTransaction().replace(R.id.carwash_detail_frame,carwashViewV2).addToBackStack(carwashViewV2.getClass().getName()).commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		break;
		case R.id.carwash_call_phone:
			if(phoneNo.getTag() != null && !phoneNo.getTag().toString().equals("")){
				// A new dialog is built for each tap. Its buttons come back into this switch under
				// the confirm_dialog ids.
				confirmDialog = new ConfirmDialog().onCreate(basicActivity)
						.setContent("是否拨打门店电话 " + phoneNo.getTag().toString())
						.setCancel("取消", this)
						.setSuccess("拨打", this);
				confirmDialog.showDialog();
			}
			break;
		case R.id.map_btn_nav:
			showNav();
			break;
		case R.id.confirm_dialog_success:
			MobclickAgent.onEvent(getActivity(), "EXC2016"); //统计场景，可供参考
			confirmDialog.dismissDialog();
			intent = new Intent();  
			intent.setAction(Intent.ACTION_CALL);
			// ACTION_CALL dials the stored number directly rather than opening the dialer.
			intent.setData(Uri.parse("tel:" + phoneNo.getTag().toString()));
			startActivity(intent);
			break;
		case R.id.confirm_dialog_cancel:
			confirmDialog.dismissDialog();
			break;
		case R.id.weight_payment_score:
			// Each method copies the chosen voucher into vid and voucher before sending. The
			// points method also shows the loading dialog, and its reply lands in
			// carwash_score_pay.
			chanvouchId();
			paymentView.dismiss();
			loadingDialog.showDialog();
			CarWashDetailControl.getInstance(this).doScorePay(mid,tid,orderinfo,submitScore,vid,voucher,score,localLat,localLng);
			break;
		case R.id.weight_payment_baidu:
			chanvouchId();
			// Codes 4, 3 and 2 select the method for doOtherPay and later for openPayClient.
			payment =4;
			paymentView.dismiss();
			CarWashDetailControl.getInstance(this).doOtherPay(mid,tid,orderinfo,submitScore,vid,voucher,score,localLat,localLng,payment);
			break;
		case R.id.weight_payment_weixin:
			chanvouchId();
			payment =3;
			paymentView.dismiss();
			CarWashDetailControl.getInstance(this).doOtherPay(mid,tid,orderinfo,submitScore,vid,voucher,score,localLat,localLng,payment);
			break;
		case R.id.weight_payment_ali:
			chanvouchId();
			payment =2;
			paymentView.dismiss();
			CarWashDetailControl.getInstance(this).doOtherPay(mid,tid,orderinfo,submitScore,vid,voucher,score,localLat,localLng,payment);
			break;
		}
	}

	/**
	 * A card sends voucher "1", and any other voucher sends its amount. With no voucher, vid and
	 * voucher keep whatever refresh, getVouch or onCheckedChanged last left.
	 */
	private void chanvouchId(){
		if(current_vouch != null){
			vid = current_vouch.getId();
			if(current_vouch.isCard()){
				voucher = "1";
			}else{
				voucher = current_vouch.getAmout();
			}
		}
	}

	private void payCard(){ 

	}

	private void showNav(){
		// Reaching the dialog needs carWashDatas, which is non-null here because a non-zero origin
		// is only set by setCarWashModel together with it.
		if (startLat == -1 && startLng == -1) {
			Toast.makeText(basicActivity, "已到达目的地", Toast.LENGTH_SHORT).show();
		}else if (startLat == 0.0 && startLng == 0.0) {
			Toast.makeText(basicActivity, "无法导航该地址", Toast.LENGTH_SHORT).show();
		}else{
			getAppInfo();
			// If either known map app is installed, the user picks through SystemNavigationDialog
			// with {startLat, startLng, endLat, endLng}. Otherwise the in-app NavigationView plans
			// the route.
			if (packageInfos.size() > 0) {
				double[] navigationData =  {startLat,startLng,endLat,endLng};
				if (flagFrom == 3) {
					 
					SystemNavigationDialog dialog = new SystemNavigationDialog(getActivity(),navigationData,loadingDialog,carWashDatas.getArea(),3);
					dialog.show(); 
					
				}else{
					 
					SystemNavigationDialog dialog = new SystemNavigationDialog(getActivity(),navigationData,loadingDialog,carWashDatas.getArea(),1);
					dialog.show();
					
				}
			}else{
				loadingDialog.showDialog();
				NavigationView	navigationView = new NavigationView(getActivity(),loadingDialog);
				navigationView.onCreate(startLat , startLng , endLat , endLng);
			}
		}
	}

	// 获取手机应用信息
	public void getAppInfo(){
		// GET_UNINSTALLED_PACKAGES also lists apps removed with their data kept. The list is
		// cleared first so repeated calls do not add duplicates.
		List<PackageInfo> pakageinfos = getActivity().getPackageManager()
				.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		packageInfos.clear();
		for (PackageInfo packageInfo : pakageinfos) {
			if (packageInfo.packageName.equals(Gaode)||packageInfo.packageName.equals(Baidu)) {
				packageInfos.add(packageInfo.packageName);
			}
		}
	}

	/**
	 *  优惠券选择
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The box only works after chooseTicket has supplied ticketData. Otherwise it is unchecked
		// again.
		if(ticketData == null){
			Toast.makeText(basicActivity, "请先选择洗车券", Toast.LENGTH_SHORT).show();
			ticket_check.setChecked(false);
			return;
		}
		// Unchecking drops the ticket and allows points again. Checking applies the ticket's cost,
		// and a type "1" ticket rules out points.
		if(!isChecked){
			payType = "-1";
			ticket = 0.0;
			vid  = null;
			voucher = null;
			this.checkView.setInputMothed(false);
			canUseScore = true;
		}else{
			ticket = Double.parseDouble(ticketData.getCost());
			payType = ticketData.getType();
			vid = ticketData.getId();
			voucher = ticketData.getCost();
			this.checkView.setInputMothed(true);
			if(ticketData.getType().equals("1")){
				canUseScore = false;
			}else{
				canUseScore = true;
			}
		} 
	}

	/**
	 * Points balance as text from the wallet reply.
	 */
	private String integral;
	@Override
	public void refresh(int Checked,double Score,String orderInfo) {
		current_vouch = null;
		this.Checked = Checked;
		voucher = null;
		vid = null;
		orderinfo = orderInfo;
		score = Score; 
		
		EWashApplication.application.getLoginUserInfo(UserInfo.ID);
		this.payType = "";
		calculate();
	}

	private void doRequestVouch() {
		Log.i("CarWashDetail", "doRequestVouch");
		List<Map<String, String>> products = new ArrayList<Map<String, String>>();
		Map<String, String> proMap;
		proMap = new HashMap<String, String>();
		// The product id is characters 3 to 5 of the order string, e.g. "abcdefgh" gives "def". A
		// shorter or null string throws.
		String productsid = orderinfo.substring(3, 6); 
		proMap.put("productId", productsid);
		products.add(proMap);

		Map<String, Object> map = new HashMap<String, Object>();
		// The city is URL-encoded, products is sent as a JSON array such as [{"productId":"def"}],
		// and activities is sent as JSON.
		map.put("city", URLEncoder.encode(EWashApplication.application.getLoginUserInfo(UserInfo.CITY)));
		map.put("products", new Gson().toJson(products));
		map.put("myLng",startLng);
		map.put("myLat", startLat);
		map.put("storeLat", endLat);
		map.put("storeLng",endLng);
		map.put("type", 3);

		map.put("activities", new Gson().toJson(activitys).toString());
		Log.e("CarWashDetailActs", activitys.size()+"");
		doGetRequestV3("users/"+application.getLoginUserInfo(UserInfo.ID)+"/coupons", map, false, RequestType.CARWASH_DETAIL_VOUCH);
	}

	/**
	 * Sets submitScore from payType. "0" gives score minus ticket, e.g. 30 - 10 = 20. When that is
	 * 0 or less, e.g. 10 - 15, it uses paycost and rules out points. "1" gives ticket, "2" gives
	 * the current voucher's amount, and anything else gives score.
	 */
	public void calculate(){
		if(payType.equals("0")){
			submitScore = (score - ticket);
			if(submitScore <= 0 ){
				submitScore = paycost;
				this.checkView.setInputMothed(true);
				canUseScore = false;
			}else{
				canUseScore = true;
			}
		}else if(payType.equals("1")){ 
			submitScore = ticket;
		}else if(payType.equals("2")){
			// payType "2" is set only in getVouch with a non-null voucher, and refresh or a null
			// choice resets it, so current_vouch is set here.
			submitScore = Double.parseDouble(current_vouch.getAmout());
			canUseScore = false;
		}else{
			submitScore = score;
			ticket_content.setText("暂未使用优惠券");
		}
		submitScore = Double.valueOf(FormatUtils.formatDouble(submitScore));
		String score = String.valueOf(submitScore);
		// Pads one decimal to two for display, e.g. "20.5" becomes "20.50" and "20.0" becomes
		// "20.00". The local score shadows the field.
		if(score.contains(".")){
			int len = score.substring(score.indexOf('.')+ 1).length();
			if(len == 1)score = score +0;
		}
		submitBtn.setText(TextUtils.getCarwashPayStyle(basicActivity, "洗完付 "+score+" 元"));
	}

	@Override
	public void inputOutSide(boolean isOutside) {
		isOutSide = isOutside;
	}

	private AccountTicketModel.Data ticketData;
	/**
	 * Checking the box through a message defers onCheckedChanged until chooseTicket has finished
	 * setting ticketData and the amounts.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			ticket_check.setChecked(true);
		};
	};
	
	
	@Override
	public void chooseTicket(AccountTicketModel.Data ticket) {
		this.ticketData = ticket;
		String payment = "";
		if(ticketData.getType().equals("0")){
			payment = "抵扣";
			this.checkView.setInputMothed(true);
			canUseScore = true;
		}else if(ticketData.getType().equals("1")){
			payment = "支付";
			this.checkView.setInputMothed(true);
			canUseScore = false;
		}
		ticketText = "￥"+ticketData.getCost() + ticketData.getProduct()+payment+"券";
		ticket_content.setText(ticketText);
		handler.obtainMessage().sendToTarget();
		this.ticket = Double.parseDouble(ticketData.getCost());
		this.paycost = Double.parseDouble(ticketData.getPaycost());
		payType = ticketData.getType();
		vid = ticketData.getId();
		voucher = ticketData.getCost();
	}

	@Override
	public void noPayAuth(int code, String message) {
		// Only code -2 is handled. Confirming the message leaves the page.
		if(code == -2){
			messageDialog.setContent(message).showDialog();
			messageDialog.setSuccess("确定", new OnClickListener() {
				@Override
				public void onClick(View v) {
					messageDialog.dismissDialog();
					viewToBack();
				}
			});
		}
	}


	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		//当fling 事件时，view 切换到下一个
		if(e1.getX()-e2.getX()>FLING_MIN_DISTANCE){
			rightSlide();
			return true;
		}
		//当fling事件时，view 切换到上一个
		else if (e1.getX()-e2.getX()<-FLING_MIN_DISTANCE) {
			leftSlide();
			return true;
		}
		return false;
	}

	private void leftSlide() {
		//进入前一组图片
		if(viewFlipper.getChildCount()!=1){
			viewFlipper.setInAnimation(rightInAnimation);
			viewFlipper.setOutAnimation(rightOutAnimation);
			viewFlipper.showPrevious();
		}
	}
	
	private void rightSlide() {
		//进入后一组图片
		if(viewFlipper.getChildCount()!=1){
			viewFlipper.setInAnimation(leftInAnimation);
			viewFlipper.setOutAnimation(leftOutAnimation);
			viewFlipper.showNext();
		}	
	}

	private static final int FLING_MIN_DISTANCE = 120;
	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void getVouch(Vouch vouch,int size) {
		this.current_vouch = vouch;
		carwash_ticket_num.setText("优惠券("+size+")张");
		if(vouch == null){
			payType = "-1";
			vid = null;
			voucher = null;
			calculate();
			ticket_content.setText("暂未使用优惠券");
		}else {
				String paycostStr = vouch.getPaycost();
				if(paycostStr != null)this.paycost = Double.parseDouble(paycostStr);
				// Type 3 is a wash card: payType "1" and no points. Other vouchers are amount-off
				// ("0") when nums is null and reduce-to ("2") otherwise.
				if(vouch.getType() == 3){
					canUseScore = false;
					payType = "1";
					ticket_content.setText(vouch.getTitle() + vouch.getNums()+"次");
				} else{
					if(vouch.getNums() == null){
						payType = "0";
						ticket_content.setText("立减券"+vouch.getAmout()+"元");
					}else{
						payType = "2"; 
						ticket_content.setText("立减到券"+vouch.getAmout()+"元");
					}
				}
			// The amount is parsed into ticket and the total recalculated only when the voucher
			// has an amount.
			if(vouch.getAmout() != null){
				ticket = Double.parseDouble(vouch.getAmout());
				calculate();
			}
		}
	}

	@Override
	public void onBackStackChanged() { 
		// A count of 1 means the picker entry has been popped and this page is on top again, so
		// the container is hidden and the title's back action set again.
		if(getFragmentManager()!=null&&getFragmentManager().getBackStackEntryCount()==1){ 
			frameView.startAnimation(AnimationUtils.loadAnimation(basicActivity, R.anim.default_dialog_out));
			frameView.setVisibility(View.GONE);
			if(topFragment != null)topFragment.setTopValues(R.string.title_carwash_detail, new OnClickListener() {
				@Override
				public void onClick(View v) {
					System.gc();
					viewToBack();
				}
			});
		}
	}

	@Override
	public void WXPaySuccess() { 
		// Checks the order through CarWashDetailControl's static order id. The reply is handled in
		// the carwash_order_state branch.
		CarWashDetailControl.getInstance(this).getOrderState(CarWashDetailControl.wxOrderId);
	}
	@Override
	public void onDestroyView() {
		System.gc();
		// Logs an analytics event each time the page's view is destroyed.
		MobclickAgent.onEvent(getActivity(), "EXC2012");
		super.onDestroyView();
	}

	
}
