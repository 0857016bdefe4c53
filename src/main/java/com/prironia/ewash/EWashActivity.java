/*
 * Main screen: a bottom RadioGroup swaps fragments into basic_home_frame, and HomeView is the
 * first fragment shown. Tabs other than home go through replaceView, which treats a missing cached
 * phone number as logged out; in that case it moves the selection back to home and opens
 * OptionsActivity with a fixed action id. A Timer started in onCreate runs getLocal every minute,
 * storing latitude and longitude in the application cache where getLoginUserInfo reads them as LAT
 * and LNG, and onDestroy cancels it. Scan results arrive in onActivityResult and go to the
 * ICaptureNotify registered through setICaptureNotify.
 */
package com.prironia.ewash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.ixrivia.developer.sdk.view.framework.activity.CustomFrameActivity;
import com.umeng.analytics.MobclickAgent;
import com.prironia.ewash.activity.OptionsActivity;
import com.prironia.ewash.framework.lbs.LbsLocation;
import com.prironia.ewash.view.home.HomeView;
import com.prironia.ewash.view.home.zxing.ICaptureNotify;
import com.prironia.ewash.view.order.OrderSwitchView;
import com.prironia.ewash.view.userCenter.view.material.MCenterFragment;
import com.prironia.ewash.view.vouch.VouchViewV2;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 程序首页Activity
 */
public class EWashActivity extends CustomFrameActivity{
	
	/**
	 * Created in onCreate and cancelled and nulled in onDestroy; the null check there keeps a
	 * second onDestroy from touching a cancelled timer.
	 */
	private Timer timer = null;
	/**
	 * Must be set before any RESULT_OK result comes back, since onActivityResult calls it with no
	 * null check.
	 */
	private ICaptureNotify captureNotify;
	/**
	 * Assigned only in onCheckedChanged, so replaceView, which dereferences it, works only after
	 * at least one tab change has been reported.
	 */
	public RadioGroup bottomGroup;
	/**
	 * onActivityResult does not compare requestCode against this value, so any RESULT_OK result is
	 * handled as a scan.
	 */
	public static final int SCANNIN_GREQUEST_CODE = 1;
	//是否可以切换到首页
	public boolean canChangeHome = false;
	
	public void setICaptureNotify(ICaptureNotify captureNotify)
	{
		this.captureNotify = captureNotify;
	}
	
	public enum RequestType {
		/************************************************
		 * 洗车
		 */
		//预约2.0，查询订单状态接口
		bespeakV2_orderState,
		//预约2.0,提交求助
		bespeakV2_help,
		//订单详情
		order_detail,
		//取消订单
		order_cancel,
		// 首页数据
		home,
		// 刷新城市
		city,
		// Banner
		banner,
		// 是否有新版本
		update,
		// 扫码洗车
		capture,
		// 获取天气
		weather,
		//选择面板
		panel,
		//获取验证码
		code,
		//登录
		login,
		//获取默认车
		default_car,
		//呼叫洗车工
		call_wash,
		//预约洗车工时间和产品
		bespeak_go,
		//提交预约洗车工优惠券订单
		bespeak_vouch,
		//时间选择
		bespeak_smdate,
		//提交秒洗订单
		bespeak_order,
		//车辆维护订单
		maintain_order,
		//预约2.0，默认车接口
		bespeakV2_defalutcar,
		//预约2.0，获取套餐列表,最新产品活动被处理进去了
		bespeakV2_product,
		//预约2.0 ，获取最新活动接口
		bespeakV2_active,
		//预约2.0，获取用户洗车次数
		bespeakV2_cars,
		//预约2.0，获取洗车套餐接口
		bespeakV2_time,
		//预约2.0，获取结构化价格接口
		bespeakV2_price,
		//预约2.0，提交预约订单接口
		bespeakV2_subOrder,
		/************************************************
		 * 用户中心
		 */
		//获取基本信息和订单概况
		userinfo,
		//删除车辆信息
		userinfo_removeCar,		
		//删除地址信息
		userinfo_removeAddress,		
		//更新用户信息
		userinfo_update,	
		//添加车辆信息
		carinfo_add,
		//获取地址列表信息
		addressinfo,
		//添加地址信息
		addressinfo_add,
		//服务范围列表
		address_range,
		//根据服务范围查寻列表
		address_range_search,
		//获取账户信息
		account,
		//获取未完成的订单
		order_unfinish,
		//查询维护订单详情
		order_maintain_detail,
		//取消维护订单
		order_maintain_cancel,
		//获取可以变更的次数
		order_maintain_getOrderTimes,
		//改派次数
		order_maintain_changeTimes,
		//获取可用的优惠券
		account_ticket,
		//获取积分历史记录
		account_history,
		//积分兑换优惠券
		account_convert,
		//升级信息
		more_update,
		
		/************************************************
		 * 附近洗车店
		 */
		//获取洗车店区域信息
		carwash_area,
		//获取洗车店列表
		carwash_list,
		//获取洗车店搜索列表
		carwash_search,
		//获取洗车店详情
		carwash_detail,
		//积分支付洗车订单生成
		carwash_score_pay,
		//其他途径支付
		carwash_other_pay,
		//通过订单号查询订单状态
		carwash_order_state,
		//虚拟订单支付
		carwash_pay_ticket,
		//套餐支付
		carwash_pay_package,
		//洗车历史记录
		carwash_histroy,
		//获取评论
		comment_store,
		//提交订单评价
		comment_order,
		//预付卡支付
		carwash_card_pay,
		//洗车优惠券支付
		ticket,
		//优惠券
		vouch,
		//活动兑换
		exchange_activity,
		
		/************************************************
		 * 订单
		 */
		//获取订单列表
		order,
		
		/********************************意见反馈********************************/
		//验证投诉建议相关的登录状态
		FEEDBACK_STATE,
		//投诉建议提交
		FEEDBACK_COMMITE,
		
		/********************************天天领取********************************/
		//面板提款
		GIFT_COMMITE,
		
		/********************************用户中心&账户********************************/
		//基本信息
		CENTER_BASEINFO,
		//订单信息
		CENTER_ORDERINFO,
		//历史账单
		DEAL_RECORD,
		//添加用户车辆信息
		USER_ADD_CAR_INFO,
		//添加用户地址
		USER_ADD_ADDRESS_INFO,
		
		/********************************消息中心********************************/
		//投诉消息
		NEWS_COMPLAINT,
		//评价消息
		NEWS_APPRAISAL,
		//反馈消息
		NEWS_FEEDBACK,
		
		/********************************洗车店&洗店凭证********************************/
		//获取可使用的洗车凭证
		CARWASH_DETAIL_VOUCH,
		
		/********************************小喇叭********************************/
		//获取默认车辆
		CENTER_DEFAULT_ACR,
		//获取默认车辆列表
		CAR_LIST,
		//汽车品牌
		CAR_INFO_ADD_CAR,
		//播放录音
		PHONE_AUDIO,
		//获取用户积分
		USER_CENTER_WALLET_SCORE,
		//提交洗车投诉信息
		ORDER_COMPLAINTS_SUBMIT,
		//获取洗车评价标签信息
		ORDER_APPRAISAL_STATE,
		//查询优惠券信息
		USER_CENTER_WALLET_COUPON,
		//提交洗车评价信息
		ORDER_APPRAISAL_SUBMIT,
		//查询订单投诉和评价信息
		ORDER_DES_COMPLAINTS_SUBMIT,
		//用户对订单评价
		ORDER_DES_APPRAISAL_SUBMIT,
		//首页刷新状态接口
		ORDER_HOME_REFRESH,
		//查询维护订单刷新状态接口
		ORDER_MAINTAIN_REFRESH,
		
		/********************************代理充值********************************/
		/**
		 * 购买规则
		 */
		card_buyRule,
		/**
		 * 服务范围
		 */
		card_serverRange,
		/**
		 * 城市列表
		 */
		card_cities,
		/**
		 * 产品列表
		 */
		card_products,
		/**
		 * 购买预付卡套餐
		 */
		card_commitOrder,
		/**
		 * 预付卡套餐订单通知
		 */
		card_orderStatus
		
	}
	/**
	 * Builds a new LbsLocation on each call in GEO mode; only notifyLocation stores anything, the
	 * address is dropped, and each fix overwrites the previous pair, so the cache holds the latest
	 * position.
	 */
	public void getLocal(){
		LbsLocation lbsLocation = new LbsLocation();
		lbsLocation.onCreate(this,new LbsLocation.NotifyLocation(){
			@Override
			public void notify(String result) {
				
			}
			@Override
			public void notifyLocation(String address, String lng, String lat) {
				// These keys are the ones getLoginUserInfo reads for LAT and LNG, so renaming
				// either side breaks location lookups elsewhere.
				EWashApplication.application.cache.put("prironia_lat", lat);
				EWashApplication.application.cache.put("prironia_lng", lng);
			}}, LbsLocation.LocalType.GEO);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Turns off the agent's per-activity duration tracking; the onResume and onPause calls
		// below still report session time.
		MobclickAgent.openActivityDurationTrack(false);
		timer = new Timer();  
		// The first run comes after 10 ms, then one every 60000 ms (one minute). Each run hands
		// getLocal to the main thread, whose Looper delivers the lookup's result.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						getLocal();
					}
				});
			}
		},10, 60000); 
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// sdk实现方案
		MobclickAgent.onResume(this);// 统计时长
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		// sdk实现方案
		MobclickAgent.onPause(this);

	}
	
	/**
	 * 带参数页面跳转
	 */
	protected void toIntentView(int action,Bundle bundle) {
		// A null phone number means no login, so the caller's action is replaced by the same fixed
		// id replaceView uses, while the bundle is still passed along.
		String phoneno = ((EWashApplication) getApplicationContext()).getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO);
		if(phoneno == null){
			action = 251723777;
		}
		// Same two extra keys as toIntentViewNoLogin and replaceView, pairing a fragment action
		// with its arguments.
		Intent intent = new Intent(this, OptionsActivity.class);
		intent.putExtra("action_fragment", action);
		intent.putExtra("Bundle", bundle);
		this.startActivity(intent);
	}
	/**
	 * 无需登录带参数页面跳转
	 */
	protected void toIntentViewNoLogin(int action,Bundle bundle) {
		// Same launch as toIntentView without the login check, so the requested action always
		// reaches OptionsActivity.
		Intent intent = new Intent(this, OptionsActivity.class);
		intent.putExtra("action_fragment", action);
		intent.putExtra("Bundle", bundle);
		this.startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without cancelling, the timer thread keeps posting getLocal to the main thread after the
		// activity is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		
	}
	
	/**
	 * 接收扫一扫回调函数
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled scans are ignored; on success data must carry extras, and the text under
		// "result" is handed on, possibly null if the key is absent.
		if(resultCode==RESULT_OK){
			Bundle bundle = data.getExtras();
			String result = bundle.getString("result");
			captureNotify.doCaptrueHandle(result);
		}
	}

	@Override
	protected Fragment onCreateMainFragment() {
		return new HomeView();
	}
	
	/**
	 * Gate for every tab except home. Example: logged out and the user taps the order tab, so the
	 * checked id is order, the selection is reset to home and the login-gated screen opens instead
	 * of OrderSwitchView; logged in, the fragment is swapped with slide animations.
	 */
	protected void replaceView(Fragment fragment)
	{
		String phoneno = ((EWashApplication) getApplicationContext()).getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO);
		if (phoneno == null && bottomGroup.getCheckedRadioButtonId() != R.id.fragment_bottem_home){
			bottomGroup.check(R.id.fragment_bottem_home);
			Intent intent = new Intent(this, OptionsActivity.class);
			intent.putExtra("action_fragment", 251723777);
			this.startActivity(intent);
		} else
			getSupportFragmentManager()
			.beginTransaction()
			.setCustomAnimations(R.anim.slide_in_left,
				R.anim.slide_out_left,
				R.anim.slide_in_right,
				R.anim.slide_out_right)
			.replace(R.id.basic_home_frame, fragment).commit();
	}

	/**
	 * The group is recorded first because replaceView reads bottomGroup right after.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		bottomGroup = group;
		switch(checkedId)
		{
		case R.id.fragment_bottem_home:

			// A logged-out user gets a fresh HomeView only when canChangeHome is true; otherwise
			// the current fragment stays in place.
			if(((EWashApplication) getApplicationContext()).getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO) == null && !canChangeHome){
				
			}else{
				getSupportFragmentManager()
				.beginTransaction()
				.setCustomAnimations(R.anim.slide_in_left,
					R.anim.slide_out_left,
					R.anim.slide_in_right,
					R.anim.slide_out_right)
				.replace(R.id.basic_home_frame, new HomeView()).commit();
			}
			
			break;
		case R.id.fragment_bottem_order:
			// Each non-home tab logs its own analytics event id before switching.
			MobclickAgent.onEvent(this, "EXC1011", "首页－订单点击率");
			replaceView(new OrderSwitchView());
			break;
		case R.id.fragment_bottem_vouch:
			MobclickAgent.onEvent(this, "EXC1012", "首页－优惠卷点击率");
			// The voucher view always receives an empty argument bundle.
			Bundle b = new Bundle();
			VouchViewV2 vouchViewV2 = new VouchViewV2();
			vouchViewV2.setArguments(b);
			replaceView(vouchViewV2);
			break;
		case R.id.fragment_bottem_mine:
			MobclickAgent.onEvent(this, "EXC1013", "首页－我的点击率");
			// While canChangeHome is true, selecting the mine tab changes nothing on screen.
			if(!canChangeHome)
				replaceView(new MCenterFragment());
			break;
		}
	}
}
