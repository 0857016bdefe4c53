/*
 * Holds the callback type through which a tapped advert passes its link and title.
 */
package com.prironia.ewash.view.advert;

/**
 * 广告页
 */
public class AdvertPagers {

	/**
	 * 点击广告时回调其链接与标题
	 */
	public interface IAdavertPager {
		void AdavertChange(String url, String title);
	}
}
