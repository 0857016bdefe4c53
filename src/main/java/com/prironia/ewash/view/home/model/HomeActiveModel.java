/*
 * Holds one home-page entry or activity as plain strings with getters only. Nothing in this class
 * sets the fields, so every value comes from whatever fills the object. The flag fields are
 * strings compared against "0", not booleans.
 */
package com.prironia.ewash.view.home.model;

/**
 * 首页功能入口和活动项
 */
public class HomeActiveModel {
	private String name;
	private String displayName;
	private String iconPath;
	private String url;
	/** "0" 非app内部h5页面 **/
	private String isHtml5;
	/** "0" 不需登录 **/
	private String needLogin;
	/** "0" 非强制转向网页 **/
	private String bForceReplace;

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getIconPath() {
		return iconPath;
	}

	public String getUrl() {
		return url;
	}

	public String getIsHtml5() {
		return isHtml5;
	}

	public String getNeedLogin() {
		return needLogin;
	}

	/**
	 * The getter keeps the field's lower-case b in its name.
	 */
	public String getbForceReplace() {
		return bForceReplace;
	}
}
