/*
 * Wallet view callbacks fired when coupon or score list loading ends.
 */
package com.prironia.ewash.view.userCenter.viewInterfac;

public interface WalletView extends ViewInterface{
	
	/**
	 * 结束获取优惠券列表
	 */
	void onGetCouponFinsh();
	
	/**
	 * 结束获取积分列表
	 */
	void onGetScoreFinsh();
	
}
