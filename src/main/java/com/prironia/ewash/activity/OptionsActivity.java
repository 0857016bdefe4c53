/*
 * Single host activity whose content fragment is picked from an integer code in the
 * "action_fragment" extra, with the "Bundle" extra passed on as that fragment's arguments.
 * BasicControlFragment's navigation helpers fill in both extras. It also lets one fragment at a
 * time intercept key presses through KeyDownListener before the superclass handling runs, and it
 * reports resume and pause to the analytics agent.
 */
package com.prironia.ewash.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.ixrivia.developer.sdk.view.framework.activity.CustomFrameActivity;
import com.umeng.analytics.MobclickAgent;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.view.LoginFragment;
import com.prironia.ewash.view.callwash.BespeakCarsViewV2;
import com.prironia.ewash.view.callwash.BespeakIndexViewV2;
import com.prironia.ewash.view.callwash.PaySuccessFragment;
import com.prironia.ewash.view.card.CardFragmentV2;
import com.prironia.ewash.view.carwash.CarWashDetailView;
import com.prironia.ewash.view.carwash.CarWashIndexView;
import com.prironia.ewash.view.carwash.CarWashMapView2;
import com.prironia.ewash.view.exchangeactvites.ExchageActivitesView;
import com.prironia.ewash.view.goodshop.GoodShopIndexView;
import com.prironia.ewash.view.home.ChooseCityView;
import com.prironia.ewash.view.order.OrderDescriptionView;
import com.prironia.ewash.view.userCenter.view.material.MCarInfoFragment;
import com.prironia.ewash.view.userCenter.view.order.OrderFragment;
import com.prironia.ewash.view.userCenter.view.order.OrderMaintainDescFragment;
import com.prironia.ewash.view.userCenter.view.user.UserInfoFragment;
import com.prironia.ewash.view.vouch.VouchBespeakViewV2;
import com.prironia.ewash.view.vouch.VouchViewV2;
import com.prironia.ewash.view.web.WebIndexView;

/**
 * 页面跳转管理类
 */
public class OptionsActivity extends CustomFrameActivity {
	
    @Override
	protected Fragment onCreateMainFragment() {
		// Defaults to -1 when the caller set no code.
		int frag = getIntent().getIntExtra("action_fragment", -1);
		Bundle bundle = getIntent().getBundleExtra("Bundle");
        BasicControlFragment fragment=null;
		// Each case maps one code to a new fragment instance. For example, toIntentView replaces
		// any code with 251723777 when no phone number is stored, which lands on LoginFragment
		// here.
		switch (frag) {
			case -1627324415:
				fragment = new WebIndexView();
				break;
			case 251723777:
                fragment= new LoginFragment();
                break;
			case 251723778:
				fragment = new ChooseCityView();
                break;
            case 520159233:
                fragment=new BespeakIndexViewV2();
                break;
            case 520159234:
                fragment=new BespeakCarsViewV2();
                break;
            case 520159235:
                fragment = new MCarInfoFragment();
                break;
            case 520159236:
                fragment=new PaySuccessFragment();
                break;
            case 771817473:
                fragment = new OrderFragment();
                break;
			case 788594689:
				fragment = new CarWashIndexView();
                break;
			case 788594690:
				fragment = new CarWashDetailView();
                break;
            case 1057030145:
                fragment = new UserInfoFragment();
                break;
            case 1057030147:
                fragment = new CarWashMapView2();
                break;
			case 1325465601:
				fragment = new GoodShopIndexView();
				break;
			case 1325465609:
				fragment = new OrderDescriptionView();
				break;
            case 1325465616:
                fragment = new OrderMaintainDescFragment();
                break;
			case 1593901057:
				fragment = new ExchageActivitesView();
				break;
            case 1862336513:
                fragment = new VouchViewV2();
                break;
            case 1862336514:
                fragment = new VouchBespeakViewV2();
                break;
			case 1862402049:
				fragment = new CardFragmentV2();
				break;
			default:
				break;
		}
        // Arguments are null when the caller put no "Bundle" extra, so the chosen fragment must
        // cope with missing arguments.
        fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * 接口
	 */
	public interface KeyDownListener{
		/**
		 * 监听返回键方法
		 * @param keyCode 事件码
		 * @param event 事件
		 * @return 是否要执行
		 */
		public boolean onKeyDown(int keyCode, KeyEvent event);
	}
	
	/**
	 * Radio group selections are ignored in this activity.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}
	
	/**记录监听对象*/
	private KeyDownListener keyDownListener = null;
	
	/**
	 * 注册监听
	 * @param keyDownListener监听对象
	 */
	public void registKeyListener(KeyDownListener keyDownListener){
		// Only one listener is held; registering replaces the previous one, so a fragment that
		// registers should unregister when it leaves.
		this.keyDownListener = keyDownListener;
	}
	
	/**
	 * 取消注册监听
	 */
	public void unRegistKeyListener(){
		// Clears whichever listener is current, even one registered by another fragment.
		this.keyDownListener = null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyDownListener != null){
			// A true return from the listener consumes the key; false falls through to the
			// superclass handling.
			boolean keyFlag = keyDownListener.onKeyDown(keyCode, event);
			if(keyFlag){
				return keyFlag;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume is paired with the pause call below for the analytics agent's session
		// tracking.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);	
	}

}
