/*
 * Shows one car-wash store's details and runs its checkout. Store data comes either as a full
 * detail model in the arguments or as a list entry whose details are fetched through
 * CarWashControl, and notifyDetailData fills the views and hands the products to ScoreViewChecker.
 * The checker reports the chosen product and amount through refresh, while chooseTicket and the
 * ticket checkbox set the voucher fields; each of these ends in calculate, which sets submitScore
 * and the pay button label. The submit button opens PaymentView, whose buttons come back to
 * onClick and start a balance payment or an order-id request. Those results arrive at onResponse
 * or paynotify, which open PaySuccessView.
 */
package com.prironia.ewash.view.options.carwash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.control.PayStatusControl;
import com.prironia.ewash.control.carwash.CarWashControl;
import com.prironia.ewash.control.ticket.TicketControl;
import com.prironia.ewash.model.account.AccountTicketModel;
import com.prironia.ewash.model.carwash.CarWashDetailModel;
import com.prironia.ewash.model.carwash.CarWashListModel;
import com.prironia.ewash.model.carwash.CarWashPayModel;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;
import com.prironia.ewash.view.framework.utils.DateUtils;
import com.prironia.ewash.framework.utils.DeviceUtils;
import com.prironia.ewash.view.framework.utils.TextUtils;
import com.prironia.ewash.view.framework.weight.ConfirmDialog;
import com.prironia.ewash.view.framework.weight.LoadingDialog;
import com.prironia.ewash.view.options.carwash.model.PayArgumentModel;
import com.prironia.ewash.view.options.carwash.weight.PaymentView;
import com.prironia.ewash.view.options.carwash.weight.ScoreViewChecker;
import com.prironia.ewash.view.options.carwash.weight.StorePicDialog;
import com.prironia.ewash.view.options.carwash.weight.SystemNavigationDialog;
import com.prironia.ewash.view.options.map.LbsLocation;
import com.prironia.ewash.view.options.pay.IPayment;
import com.prironia.ewash.view.user.account.AccountTicketView;

import java.util.List;
import java.util.Locale;

/**
 * 洗车详情模块(展示门店信息，获取优惠券信息)
 */
public class DetailInfoView extends BaseFragment implements View.OnClickListener,
		Response.Listener<CarWashPayModel>, PayStatusControl.IPayNotify, CarWashControl.NotifyCarWashDetail,
		ScoreViewChecker.IRefreshView, IAccountChooseTicket, CompoundButton.OnCheckedChangeListener {

	// 根布局
	private View rootView;

	private ImageView imageview, imageview_penny;

	private TextView levelView;
	private TextView timeView;
	private TextView name;
	private TextView distance;
	private TextView ratings;
	private TextView storeaddress;

	private LinearLayout address;// 获取位置
	private LinearLayout phoneNo;// 获取电话
	private LinearLayout history;// 历史评论
	private Button submitBtn;// 付款按钮

	private PaymentView paymentView;
	private CheckBox ticket_check;

	private TextView ticket_content;

	private ScoreViewChecker checkView;

	// 选择优惠券
	private LinearLayout ticket_view;
	
	// 当前票计算的价格
	private double ticket = 0.0;
	// 优惠券支付价格
	private double paycost = 0.0;
	// 当前选中的优惠券
	private AccountTicketModel.Data ticketData;
	// 选中的支付类型
	private String payType = "-1";
	// 选中的支付金额
	private double submitScore = 0.0;

	private LinearLayout checkLinear;

	/**
	 * Start coordinates double as markers: -1/-1 means the screen was opened from a full detail
	 * model, and 0/0 means no client location was passed. onClick tests both pairs before it
	 * offers navigation.
	 */
	private double startLat, startLng, endLat, endLng;
	
	/**
	 * confirmDialog is rebuilt on each phone click; GPSDialog is built once in onCreate and shown
	 * when no location fix is available.
	 */
	private ConfirmDialog confirmDialog, GPSDialog;
	
	/**
	 * Filled by the location callback in onResume and sent with every payment request.
	 */
	private String localLat; // 获取客户端纬度
	private String localLng;// 获取客户端经度

	// 所传递的参数
	private PayArgumentModel argumentModel = new PayArgumentModel();

	// 导航对话框
	private SystemNavigationDialog navigationDialog;
	
	private StorePicDialog picDialog;

	// 提交的参数
	private String orderinfo;
	/**
	 * Amount picked in the checker, before any voucher. It is the value saved to and restored from
	 * the "scores" cache entry.
	 */
	private double score = 0.0;
	/**
	 * Product index reported by the checker. Index 2 hides and unchecks the voucher row in
	 * refresh.
	 */
	private int Checked = -1;
	private CarWashControl carWashControl;
	/**
	 * Set by the checker through inputOutSide. While true, the submit button only shows the 5000
	 * limit toast.
	 */
	private boolean isOutSide;
	/**
	 * vid and voucher hold the chosen voucher's id and cost for the payment calls. They are null
	 * until a voucher is checked and again after it is unchecked.
	 */
	private String vid;
	private String voucher;
	private IPayment.Payment payment;
	/**
	 * The value "请登录" doubles as a marker that no voucher has been loaded yet. onResume only
	 * queries vouchers while it holds, and chooseTicket replaces it.
	 */
	private String ticketText = "请登录";
	private final String noLocalMessage = "请开启定位服务使用优惠券";

	@Override
	protected void setTitleFragment(BaseTopFragment headFragment,
			View.OnClickListener clickListener) {
		headFragment.setTitle(TopType.DETAIL, headFragment.getDefaultBackIcon(), R.string.title_carwash_detail,
				View.GONE, clickListener);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created here, before onCreateView, because initialized may call onStartWashData, which
		// uses it at once.
		carWashControl = new CarWashControl((EWashApplication) getActivity()
				.getApplication());
		
		// Both dialog buttons share one GPSClickListener, which tells them apart by view id.
		GPSDialog = new ConfirmDialog().onCreate(ewashActivity).setTitle(R.string.prompt)
				.setContent("亲，定位功能好像没有开启哦，有很棒的服务我们想提供给您呢。请到【设置->应用程序->e洗车->权限管理】中开启【e洗车】定位服务")
				.setCancel(R.string.cancel, new GPSClickListener())
				.setSuccess(R.string.success, new GPSClickListener());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is kept across view recreation, so views and selection state survive a
		// return from the back stack. findViews and initialized run only on the first inflate.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.carwash_detail_info,
					container, false);
			findViews(rootView);
			initialized();
		} else {
			// A reused root still attached to its old parent must be detached first; Android
			// throws if a view that already has a parent is added to the new container.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	private void findViews(View rootView) {
		imageview = (ImageView) rootView.findViewById(R.id.carwash_detail_image);// 顶部图片
		imageview_penny = (ImageView) rootView.findViewById(R.id.carwash_detail_image_penny);// 顶部图片副标题(币)
		imageview.setOnClickListener(this);
		
		ticket_view = (LinearLayout) rootView.findViewById(R.id.carwash_oneScoreLinear);
		ticket_check = (CheckBox) rootView.findViewById(R.id.carwash_ticket_check);
		ticket_content = (TextView) rootView.findViewById(R.id.carwash_ticket_content);
		ticket_content.setOnClickListener(this);
		ticket_check.setOnCheckedChangeListener(this);
		
		levelView = (TextView) rootView.findViewById(R.id.carwash_listindex_score);// 等级
		name = (TextView) rootView.findViewById(R.id.carwash_detail_name);// 名称
		timeView = (TextView) rootView.findViewById(R.id.carwash_listindex_time);// 洗车时间
		storeaddress = (TextView) rootView.findViewById(R.id.carwash_listindex_address);// 门店地址
		distance = (TextView) rootView.findViewById(R.id.carwash_listindex_distance);// 距离
		
		ratings = (TextView) rootView.findViewById(R.id.carwash_listindex_ratings);// 级别

		address = (LinearLayout) rootView.findViewById(R.id.carwash_detail_address);// 地址
		address.setOnClickListener(this);
		phoneNo = (LinearLayout) rootView.findViewById(R.id.carwash_detail_phoneNo);// 点击进行电话拨打
		phoneNo.setOnClickListener(this);
		history = (LinearLayout) rootView.findViewById(R.id.carwash_detail_history);// 历史评论
		history.setOnClickListener(this);
		submitBtn = (Button) rootView.findViewById(R.id.carwash_detail_submit);// 提交按钮
		submitBtn.setOnClickListener(this);

		checkLinear = (LinearLayout) rootView.findViewById(R.id.carwash_detail_OtherLinear);// 价格选项
		// The checker builds the price options inside checkLinear and reports user choices back
		// through the IRefreshView callbacks.
		checkView = new ScoreViewChecker(ewashActivity, checkLinear);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Rebuilt on every resume with this fragment as listener, so the payment buttons land in
		// the carwash_payment_* cases of onClick.
		paymentView = new PaymentView(application, ewashActivity, this);
		
		// Restores the amount saved in onPause; a missing or empty entry leaves the fields
		// untouched. parseDouble throws on non-numeric text.
		String score = application.cache.getAsString("scores");
		if (score != null && !score.equals("")) {
			this.score = Double.parseDouble(score);
			checkView.setDefaultCheck(Checked, this.score);
		}
		//获取当前位置 匹配符合条件的优惠券
		LbsLocation lbsLocation = new LbsLocation();
		// Queries vouchers only for a logged-in user while no voucher text has been set. If the
		// query finds no voucher, ticketText keeps its marker, so the next resume queries again.
		if ("请登录".equals(ticketText) 
				&& application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO) != null) {
			// Every branch below (found, none, code -2, other code, error, no location) dismisses
			// this dialog.
			loadingDialog.showDialog();
			

			lbsLocation.onCreate(ewashActivity, new LbsLocation.NotifyLocation() {
				
				@Override
				public void notifyLocation(String address, String description, String lng, String lat) {
				}
				
				@Override
				public void notifyLocation(String desc, String lng, String lat) {
					localLat = lat;
					localLng = lng;
					TicketControl control = new TicketControl(application);
					
					// Asks for vouchers valid for this store and device at the current
					// coordinates.
					control.getMyTicketVouch(argumentModel.getMid(), argumentModel.getTid(), lat, lng, new Response.Listener<AccountTicketModel>() {

						@Override
						public void onResponse(AccountTicketModel accountTicketModel) {
							
							loadingDialog.dismissDialog();
							
							if ( accountTicketModel.getCode() == 0 ) {
								
								if ( accountTicketModel!= null && accountTicketModel.getData() != null && accountTicketModel.getData().size() > 0 ) {
									
									// The first voucher returned is selected automatically; the
									// user can pick another through the ticket list.
									chooseTicket( accountTicketModel.getData().get(0) );
									
								} else {
									ticket_content.setText("暂无优惠券可用");
								}
								
							} else if ( accountTicketModel.getCode() == -2 ) {
								messageDialog.setContent(accountTicketModel.getMessage()).showDialog();
								ticket_content.setText("优惠券只限当前洗车房内使用");
							}
							
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							
							loadingDialog.dismissDialog();
							
							ticket_content.setText("暂无优惠券可用");
							
						}
					});
				}
				
				

				// Called when no location could be obtained. The GPS dialog offers the system
				// settings, and the label tells the user why no voucher is shown.
				@Override
				public void notify(String local) {
					
					loadingDialog.dismissDialog();

					GPSDialog.showDialog();
					ticket_content.setText("请开启定位服务使用优惠券");
					
				}
			}, LbsLocation.LocalType.GEO);
		} else {
			// Logged out or already loaded: show the stored label without a new query.
			ticket_content.setText(ticketText);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		loadingDialog.dismissDialog();
		messageDialog.dismissDialog();
		// The amount is stored as text (25.0 becomes "25.0") and parsed back in onResume.
		application.cache.put("scores", score + "");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing the entry on destroy keeps the next detail screen from starting with this
		// store's amount.
		application.cache.remove("scores");
	}
	
	protected void initialized() {
		// Two argument keys are handled independently; a full detail model needs no network call,
		// while a list entry triggers a detail fetch.
		if (getArguments() != null) {
			if (getArguments().containsKey("carwash_detail_model")) {
				CarWashDetailModel carWashDetailModel = (CarWashDetailModel) getArguments()
						.getSerializable("carwash_detail_model");
				CarWashDetailModel.Data data = carWashDetailModel.getData();

				initDetailData(data.getMid(), data.getTid(), data.getPenny(),
						data.getLevel(), 0, data.getStorename());

				// Opened without a client location: the -1 marker makes the address click show a
				// toast instead of navigation.
				startLat = -1;
				startLng = -1;

				notifyDetailData(carWashDetailModel);
			}

			if (getArguments().containsKey("carwash_detail_id")) {
				CarWashListModel.CarWashDatas carWashDatas = (CarWashListModel.CarWashDatas) getArguments()
						.getSerializable("carwash_detail_id");

				initDetailData(carWashDatas.getMid(), carWashDatas.getTid(),
						carWashDatas.getPenny(), carWashDatas.getLevel(),
						carWashDatas.getDis(), carWashDatas.getStorename());

				// These locals shadow the fields and default to 0 when a key is absent, which
				// onStartWashData stores and the address click treats as "cannot navigate".
				double startLat = 0, startLng = 0;
				if (getArguments().containsKey("carwash_detail_local_lat"))
					startLat = getArguments().getDouble("carwash_detail_local_lat");
				if (getArguments().containsKey("carwash_detail_local_lng"))
					startLng = getArguments().getDouble("carwash_detail_local_lng");
				onStartWashData(carWashDatas, startLat, startLng, loadingDialog);
			}
		}
	}

	/**
	 * 初始化赋值 mid tid Penny level ratings
	 * 
	 * @param mid
	 *            门店id
	 * @param tid
	 *            设备id
	 * @param penny
	 *            是否是一分钱商家
	 * @param levels
	 *            等级值
	 * @param des
	 *            当前距离
	 * 
	 */
	private void initDetailData(String mid, String tid, String penny,
			String levels, double des, String storename) {
		argumentModel.setMid(mid);
		argumentModel.setTid(tid);
		argumentModel.setPenny(penny);
		argumentModel.setLevel(levels);

		// levels must be an integer string, or Integer.valueOf throws. The loop fills one star per
		// level point, so level 3 gives "★★★☆☆"; levels above 5 give five filled stars.
		int level = Integer.valueOf(levels);
		String ratingData = "";
		for (int i = 0; i < 5; i++) {
			if (i < level) {
				ratingData += "★";
			} else {
				ratingData += "☆";
			}
		}

		ratings.setText(ratingData);
		levelView.setText(level + ".0分");
		// The distance is divided by 1000 and rounded to two places, then printed with Double's
		// own formatting. So 1234 shows "1.23km" and 1500 shows "1.5km".
		double dis = des / 1000;
		dis = Double.parseDouble(String.format(Locale.US, "%.2f", dis));
		distance.setText(dis + "km");

		name.setText(storename);
	}

	@Override
	public void onClick(View view) {
		// This fragment is the listener for its own views, the PaymentView buttons and the phone
		// confirm dialog, so all of them land in this switch.
		switch (view.getId()) {
		case R.id.carwash_detail_image://点击商家图片
			
			if(picDialog != null){
				picDialog.show();
			}
			
			break;
		case R.id.carwash_detail_address:// 点击跳出获取位置

			if (startLat == -1 && startLng == -1) {
				Toast.makeText(ewashActivity, "已到达目的地", Toast.LENGTH_SHORT)
						.show();
			} else if (startLat == 0 && startLng == 0) {
				Toast.makeText(ewashActivity, "无法导航该地址", Toast.LENGTH_SHORT)
						.show();
			} else {
				navigationDialog.show();
			}

			break;
		case R.id.carwash_detail_phoneNo:// 点击电话进行拨打
			
			// The tag holds the store phone set in notifyDetailData; the dialog appears only for a
			// non-empty number.
			if(null != phoneNo.getTag() && !phoneNo.getTag().toString().equals("")){
				confirmDialog = new ConfirmDialog().onCreate(ewashActivity).setContent("是否拨打门店电话 " + phoneNo.getTag().toString())
						.setCancel("取消", this).setSuccess("拨打", this);
				confirmDialog.showDialog();
			}

			break;
		case R.id.carwash_detail_history:// 跳转到历史评论
			history.setFocusable(true);
			history.requestFocus();
			history.requestFocusFromTouch();

			HistoryCommentView commentView = new HistoryCommentView();
			Bundle bundle = new Bundle();
			bundle.putString("mid", argumentModel.getMid());
			bundle.putString("tid", argumentModel.getTid());
			commentView.setArguments(bundle);
			replaceViewToStack(commentView);
			break;
		case R.id.carwash_detail_submit:// 提交按钮
			// 未登录先跳转到登录界面
			if (application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO) == null) {
				replaceViewToStack(null);
				break;
			}

			// Requires a positive amount from the checker before the payment choice is offered.
			if (score <= 0) {
				Toast.makeText(ewashActivity, "请选择消费金额",
						Toast.LENGTH_SHORT).show();
				break;
			}

			// 判断是否是支持单笔
			if (isOutSide) {
				Toast.makeText(ewashActivity, "其他金额不能大于5000.00元",
						Toast.LENGTH_SHORT).show();
				break;
			}

			// 支付方式选择
			paymentView.show(canUseScore);
			break;
		case R.id.carwash_ticket_content:
			
			// 未登录先跳转到登录界面
			if (application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO) == null) {
				replaceViewToStack(null);
				break;
			}
			
			// The voucher list opens only after a voucher has been loaded and while the location
			// warning is not shown. The list reports the user's pick back through chooseTicket.
			if (null != ticketData && !"请开启定位服务使用优惠券".equals(ticket_content.getText().toString())) {
				AccountTicketView accountTicketView = new AccountTicketView();
				accountTicketView.setIAccountChooseTicket(this, argumentModel.getMid(), argumentModel.getTid());
				replaceViewToStack(accountTicketView);
			}
			
			break;
		case R.id.carwash_payment_score://选择余额支付
			
			payment = IPayment.Payment.SCORE;
			paymentView.dismiss();
			loadingDialog.showDialog();
			// Balance payment sends the rounded submitScore with the voucher fields, and this
			// fragment receives the result in onResponse.
			carWashControl.payCarWash(argumentModel.getMid(), argumentModel.getTid(), "1", orderinfo, "", vid, voucher, submitScore, localLat, localLng, loadingDialog, this);

			break;
		case R.id.carwash_payment_baidu://百度确认支付对话框
			
			payment = IPayment.Payment.BAIDU;
			paymentView.dismiss();
			
			// The limit compares score, the amount before any voucher, against 1000; for example,
			// an amount of 1200 is refused even with a voucher applied.
			if(score > 1000){
				Toast.makeText(ewashActivity, "百度钱包单笔金额不能大于1000.00元",
						Toast.LENGTH_SHORT).show();
				break;
			}
			
			// The fragment is passed twice as callback; the interfaces it implements include
			// PayStatusControl.IPayNotify, whose paynotify opens the success screen.
			carWashControl.getPayOrderId(ewashActivity, argumentModel.getStoname(), argumentModel.getMid(), argumentModel.getTid(), orderinfo, vid, voucher, submitScore, localLat, localLng, payment, this, loadingDialog, messageDialog, this);
			
			break;
		case R.id.carwash_payment_weixin://微信支付
			
			payment = IPayment.Payment.WEIXIN;
			paymentView.dismiss();

			if(score > 1000){
				Toast.makeText(ewashActivity, "微信支付单笔金额不能大于1000.00元",
						Toast.LENGTH_SHORT).show();
				break;
			}

			
			carWashControl.getPayOrderId(ewashActivity, argumentModel.getStoname(), argumentModel.getMid(), argumentModel.getTid(), orderinfo, vid, voucher, submitScore, localLat, localLng, payment, this, loadingDialog, messageDialog, this);
					
			break;
		case R.id.carwash_payment_ali://支付宝支付
			
			payment = IPayment.Payment.ALIPAY;
			paymentView.dismiss();
			
			// Alipay allows up to 5000, the same bound as the outside-amount check.
			if(score > 5000){
				Toast.makeText(ewashActivity, "单笔金额不能大于5000.00元",
						Toast.LENGTH_SHORT).show();
				break;
			}
			
			carWashControl.getPayOrderId(ewashActivity, argumentModel.getStoname(), argumentModel.getMid(), argumentModel.getTid(), orderinfo, vid, voucher, submitScore, localLat, localLng, payment, this, loadingDialog, messageDialog, this);
					
			break;
		case R.id.confirm_dialog_success:
			confirmDialog.dismissDialog();
			Intent intent = new Intent(); 
			// ACTION_CALL dials at once without a dialer screen, which Android allows only with
			// the CALL_PHONE permission.
			intent.setAction("android.intent.action.CALL"); 
			intent.setData(Uri.parse("tel:" + phoneNo.getTag().toString()));
			startActivity(intent);
			break;
		case R.id.confirm_dialog_cancel:
			confirmDialog.dismissDialog();
			break;
		}
	}

	/**
	 * 赋值开始导航位置信息
	 * 
	 * @param carWashDatas
	 *            模型
	 * @param startLat
	 *            开始纬度
	 * @param startLng
	 *            开始经度
	 */
	public void onStartWashData(CarWashListModel.CarWashDatas carWashDatas,
			double startLat, double startLng, LoadingDialog loadingDialog) {
		this.startLat = startLat;
		this.startLng = startLng;

		// A null or empty latitude becomes 0; any other text goes to parseDouble, which throws if
		// it is not numeric.
		double endLatNoChange = ((carWashDatas.getLat() == null || carWashDatas
				.getLat().equals("")) ? "0" : carWashDatas.getLat()) == null ? 0
				: Double.parseDouble((carWashDatas.getLat() == null || carWashDatas
						.getLat().equals("")) ? "0" : carWashDatas.getLat());
		double endLngNoChange = ((carWashDatas.getLng() == null || carWashDatas
				.getLng().equals("")) ? "0" : carWashDatas.getLng()) == null ? 0
				: Double.parseDouble((carWashDatas.getLng() == null || carWashDatas
						.getLng().equals("")) ? "0" : carWashDatas.getLng());
		this.endLat = endLatNoChange;
		this.endLng = endLngNoChange;

		// The detail result comes back through notifyDetailData, which fills the remaining views.
		carWashControl.getCarWashDetail(carWashDatas.getId(),
				this, loadingDialog);
		
		
		// The store name is read from the label that initDetailData set, so that call has to come
		// before this one.
		double[] navigationData = {startLat, startLng, endLatNoChange, endLngNoChange};
		navigationDialog = SystemNavigationDialog.getInstants(ewashActivity,
				navigationData, loadingDialog, name.getText().toString());

	}

	@Override
	public void notifyDetailData(CarWashDetailModel carWashDetailModel) {
		if (carWashDetailModel != null) {
			CarWashDetailModel.Data data = carWashDetailModel.getData();
			if (data != null) {
				EWashApplication.imageLoader.displayImage(
						"http://img.example/" + data.getImage(),
						imageview,
						EWashApplication.getDisplayImageOptions(
								R.drawable.default_car_image,
								R.drawable.default_car_image));
				picDialog = new StorePicDialog();
				picDialog.onCreate(ewashActivity, "http://img.example/" + data.getImage());

				// Penny value "1" shows the coin badge; any other value hides it.
				if(data.getPenny().equals("1")){
					imageview_penny.setVisibility(View.VISIBLE);
				}else{
					imageview_penny.setVisibility(View.GONE);
				}




				argumentModel.setStoname(data.getStorename());
				phoneNo.setTag(data.getStorephone());

				argumentModel.setStoretime(data.getStoretime());
				timeView.setText("营业时间:" + data.getStoretime() + "至"
						+ data.getEndtime());
				storeaddress.setText(data.getStoreadress());
				
				// When logged out, the marker text is restored so the next resume, after login,
				// queries vouchers again.
				if (application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO) == null) {
					ticketText = "请登录";
					ticket_content.setText(ticketText);
				}

			}
			List<CarWashDetailModel.Product> products = carWashDetailModel.getProduct();
			argumentModel.setProduct(products);
			argumentModel.setCarWashDetailModel(carWashDetailModel);
			// Passing this as IRefreshView lets the checker call refresh and inputOutSide as the
			// user picks a price.
			checkView.setProductData(carWashDetailModel, this);
			checkLinear.setVisibility(View.VISIBLE);
			
		}
	}

	@Override
	public void inputOutSide(boolean outSide) {
		isOutSide = outSide;
	}

	@Override
	public void notifyPenny(String penny) {
		// The updated penny flag is copied into argumentModel, which is then handed whole to
		// DetailPayView.
		argumentModel.setPenny(penny);

		DetailPayView detailOrderView = new DetailPayView();
		Bundle bundle = new Bundle();
		bundle.putSerializable("carwash_pay_checkmodel", argumentModel);
		detailOrderView.setArguments(bundle);
		replaceViewToStack(detailOrderView);
	}

	@Override
	public void refresh(int Checked, double Score, String orderInfo) {
		this.Checked = Checked;
		orderinfo = orderInfo;
		score = Score;
		argumentModel.setCheckId(Checked);
		argumentModel.setInputScore(Score);

		// Product 2 takes no voucher. Unchecking fires onCheckedChanged, which clears the voucher
		// fields when a voucher is loaded, and calculate then runs again below.
		if(Checked == 2){
			ticket_check.setChecked(false);
			
			ticket_view.setVisibility(View.GONE);
		}else{
			ticket_view.setVisibility(View.VISIBLE);
		}
		
		//计算点击价格
		calculate();
	}
	
	
	@Override
	public void chooseTicket(AccountTicketModel.Data ticket) {
		this.ticketData = ticket;
		
		String payment = "";
		
		// Type "0" is a deduction voucher that still allows balance payment, and type "1" is a
		// payment voucher that disables it. Other types leave the label suffix empty and
		// canUseScore unchanged.
		if ( ticketData.getType().equals("0") ) {
			payment = "抵扣";
			checkView.setInputMothed(true);
			canUseScore = true;
		} else if ( ticketData.getType().equals("1") ) {
			payment = "支付";
			checkView.setInputMothed(true);
			canUseScore = false;
		}
		
		// The label is "￥", then the cost, the product name, the type word and "券".
		ticketText = "￥" + ticketData.getCost() + ticketData.getProduct() + payment + "券";
		ticket_content.setText(ticketText);

		// The checkbox is set through the handler, so it is checked only after this method has
		// stored the cost, type and id below. If the box is already checked, no change callback
		// fires and the values set here stand.
		handler.obtainMessage().sendToTarget();
		
		// The cost and paycost must be numeric strings, or parseDouble throws.
		this.ticket = Double.parseDouble(ticketData.getCost());
		paycost = Double.parseDouble(ticketData.getPaycost());
		payType = ticketData.getType();
		vid = ticketData.getId();
		voucher = ticketData.getCost();
		
		//计算点击价格
		calculate();
	}

	/**
	 * 使用Handler延迟选中优惠券
	 */
	Handler handler = new Handler() {
		// Runs on the thread that created the fragment; checking the box here runs
		// onCheckedChanged with the voucher already set.
		@Override
		public void handleMessage(Message msg) {
			ticket_check.setChecked(true);
		}
	};
	
	private boolean canUseScore = true;
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Without a loaded voucher the box is forced back off.
		if(ticketData == null){
			Toast.makeText(ewashActivity, "请先选择洗车券", Toast.LENGTH_SHORT).show();
			ticket_check.setChecked(false);
		}else{
			//取消选中时还原优惠券相关参数
			if(!isChecked){
				// Payment type "-1" makes calculate charge the plain amount.
				payType = "-1";
				ticket = 0;
				vid = null;
				voucher = null;
				checkView.setInputMothed(false);
				canUseScore = true;
			}else{
				//选中时使用当前优惠券
				ticket = Double.parseDouble(ticketData.getCost());
				payType = ticketData.getType();
				vid = ticketData.getId();
				voucher = ticketData.getCost();
				checkView.setInputMothed(true);
				
				//支付券不可使用余额支付
				if(ticketData.getType().equals("1")){
					canUseScore = false;
				}else{
					canUseScore = true;
				}
			}
			
			//计算点击价格
			calculate();
		}
		
	}
	
	/**
	 * Rebuilds submitScore from score, ticket, paycost and payType; refresh, chooseTicket and
	 * onCheckedChanged call it after each change.
	 */
	public void calculate() {
		if (payType.equals("0")) {
			// With a deduction voucher, the voucher value is subtracted: amount 30 with a 10
			// voucher charges 20. Amount 8 with a 10 voucher gives -2, so paycost is charged
			// instead and balance payment is turned off.
			submitScore = score - ticket;
			if ( submitScore <= 0 ) {
				submitScore = paycost;
				checkView.setInputMothed(true);
				canUseScore = false;
			} else {
				canUseScore = true;
			}
		} else if (payType.equals("1")) {
			// A payment voucher charges its own cost, whatever amount was picked.
			submitScore = ticket;
		} else {
			submitScore = score;
		}

		submitScore = Double.parseDouble(String.format(Locale.US, "%.2f", submitScore));
		String score = String.valueOf(submitScore);
		// Double text keeps at least one decimal, so 20.0 becomes "20.0" and gets a 0 appended to
		// read "20.00"; two-decimal values pass as they are.
		if (score.contains(".")) {
			int n = score.substring(score.indexOf('.') + 1).length();
			if (n == 1) {
				score = score + 0;
			}
		}
		// submitScore is rounded to two places before the label is built, and the same value is
		// sent to the payment calls. For example, 12.5 becomes "12.50" on the label.
		submitBtn.setText(TextUtils.getCarwashPayStyle(ewashActivity, "洗完付 "
				+ score + " 元"));
	}

	@Override
	public void onResponse(CarWashPayModel carWashPayModel) {
		loadingDialog.dismissDialog();
		
		// On code 0 the returned point balance is cached under "prironia_cacheScore", and the
		// success screen gets both the charged and the picked amounts.
		if (carWashPayModel.getCode() == 0) {
			application.cache.put("prironia_cacheScore",
					carWashPayModel.getPoint());

			PaySuccessView paySuccessView = new PaySuccessView();
			Bundle bundle = new Bundle();
			bundle.putString("submitScore", "" + submitScore);
			bundle.putString("Score", "" + score);
			bundle.putString("name", argumentModel.getStoname());
			bundle.putString("date", DateUtils.getSystemDateTime());
			bundle.putString("mid", argumentModel.getMid());
			bundle.putString("tid", argumentModel.getTid());
			bundle.putString("orderId", carWashPayModel.getOrderid());
			bundle.putInt("product", Checked);
			paySuccessView.setArguments(bundle);
			replaceViewToStack(paySuccessView);
		} else {
			Toast.makeText(application.getApplicationContext(),
					carWashPayModel.getMessage(), Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void paynotify(String order, boolean paystatus) {
		// A failed status takes no action here.
		if (paystatus) {
			PaySuccessView paySuccessView = new PaySuccessView();
			Bundle bundle = new Bundle();
			bundle.putString("submitScore", "" + submitScore);
			bundle.putString("Score", "" + score);
			bundle.putString("name", argumentModel.getStoname());
			bundle.putString("date", DateUtils.getSystemDateTime());
			bundle.putString("mid", argumentModel.getMid());
			bundle.putString("tid", argumentModel.getTid());
			bundle.putString("orderId", order);
			bundle.putInt("product", Checked);
			paySuccessView.setArguments(bundle);
			replaceViewToStack(paySuccessView);
		}
	}

	class GPSClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Success opens the device settings so location can be enabled; either button closes
			// the dialog.
			case R.id.confirm_dialog_success:
				GPSDialog.dismissDialog();
				DeviceUtils.getInstance(ewashActivity).openSettings();
				break;
			case R.id.confirm_dialog_cancel:
				GPSDialog.dismissDialog();
				break;
			}
		}
		
	}

	@Override
	public void noPayAuth(int code, String message) {
		// Only code -2 is handled. The dialog's confirm button closes it and leaves this screen
		// through viewToBack.
		if ( code == -2 ) {
			messageDialog.setContent(message).showDialog();
			messageDialog.setSuccess("确定", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					messageDialog.dismissDialog();
					viewToBack();
				}
			});
		}
	}
}
