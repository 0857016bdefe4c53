/*
 * Collects the app's fixed values as public static final constants grouped in nested classes:
 * integer codes for screens and actions, payment and voucher type numbers, key strings, bundle and
 * action names, web page types and server addresses. Nothing here has state or methods. Every
 * field is a compile-time constant, so the compiler copies its value into each class that uses it,
 * and changing a value means recompiling those classes too. Most endpoint strings in URL are built
 * the same way: a base address, then a fixed query fragment, then a shared suffix.
 */
package com.prironia.ewash;

/**
 * Holds no fields of its own; every member is a static nested class, so callers write
 * Config.Group.NAME without creating an instance.
 */
public class Config {

	/**
	 * Integer codes, one per screen or action, plus NETWORK_ERROR at -10. All values in this group
	 * differ from one another, so a code compared with == identifies exactly one entry; a new code
	 * needs a value not already used. Hex literals above 0x7fffffff still compile as int but come
	 * out negative: WEB_INDEX, 0x9f010001, is negative, so a sign test cannot tell it apart from
	 * NETWORK_ERROR.
	 */
	public static class Integers {

		/**
		 * Codes are hex and count upward in hex, so the step from ORDER_DESCRIPTION 0x4f010009 to
		 * ORDER_MAINTAIN_DESCRIPTION 0x4f010010 is 7, not 1.
		 */
		public static final int LOGIN = 0x0f010001;

		/** 选择城市 */
		public static final int HOME_CHOOSE_CITY = 0x0f010002;

		/** 暴力请客储值列表 */
		public static final int GOOD_SHOP = 0x4f010001;

		/** 信息首页 */
		public static final int USERINFO_INDEX = 0x3f010001;

		/** 网络请求错误 */
		public static final int NETWORK_ERROR = -10;

		/** 卡券首页 */
		public static final int VOUCH = 0x6f010001;

		/** 卡券洗车 */
		public static final int VOUCH_SM = 0x6f010002;

		/** webView 首页 */
		public static final int WEB_INDEX = 0x9f010001;

		/** 洗车列表首页 */
		public static final int CARWASH_INDEX = 0x2f010001;

		/** 洗车列表详情 */
		public static final int CARWASH_DETAIL = 0x2f010002;

		/** 预约首页 */
		public static final int BESPEAK_INDEX = 0x1f010001;

		/** 预约车辆列表 */
		public static final int BESPEAK_CARS = 0x1f010002;

		/** 预约添加车辆 */
		public static final int BESPEAK_ADDCAR = 0x1f010003;

		/** 微信支付成功返回 */
		public static final int BESPEAK_PAYSUCCESS = 0x1f010004;

		/** 老爷，给您洗卡券 提交数据 */
		public static final int CARWASH_VAOUCH = 0x1f010005;

		/** 兑换活动 */
		public static final int EXCHANGE_ACTIVIT = 0x5f010001;

		/** 订单 detail */
		public static final int ORDER_DESCRIPTION = 0x4f010009;
		
		/** 维保订单 detail */
		public static final int ORDER_MAINTAIN_DESCRIPTION = 0x4f010010;

		/** 我的订单 */
		public static final int MENU_ORDERS = 0x2e010001;

		/** 消息中心 */
		public static final int MENU_MESSAGE = 0x4e010001;

		/** 卡包 */
		public static final int CARD = 0x6f020001;

		/** 洗车地图 */
		public static final int CARWASH_MAPVIEW = 0x3f010003;
	}

	public static class Fragments {

	}

	/**
	 * Payment type numbers 1, 5 and 6 are not contiguous, so no simple range or array index over
	 * them covers just these types; compare against the constants.
	 */
	public static class payType {
		/** 积分 */
		public static final int SCORE = 1;
		/** 卡券 */
		public static final int VOUCH = 5;
		/** 卡卷 */
		public static final int CARDS = 6;
	}

	/**
	 * 卡券种类
	 */
	public static class VouchType {
		/** 所有 */
		public static final int ALL = 0;
		/** 维保卡券 */
		public static final int MAINTAIN = 1;
		/** 卡包-自己洗卡券 */
		public static final int SMWASH = 2;
		/** 卡包-兑换商品的卡券 */
		public static final int DDWASH = 3;
	}

	/**
	 * Distinct key strings that share one prefix. The string value itself is the key, so editing
	 * the text makes anything saved under the old text unreachable through this constant, even if
	 * the field name stays the same.
	 */
	public static class Keys {
		/** 注册 */
		public static final String CacheSessionid = "prironia_Sessionid";
		/**
		 * Phone number, user name and user id keys follow the same prefix-plus-field pattern as
		 * the session key above.
		 */
		public static final String CachePhoneNo = "prironia_cachePhoneNo";
		public static final String CacheUserName = "prironia_cacheUsername";
		public static final String CacheUserId = "prironia_cacheUserId";
		public static final String CacheCity = "prironia_cacheCity";
		public static final String CacheScore = "prironia_cacheScore";
		public static final String CacheSex = "prironia_cacheSex";
		/**
		 * The string values spell "Carwash" with a lower-case w while the field names say CarWash;
		 * matching uses the string, so keep the text exactly as it is.
		 */
		public static final String CacheCarWashArea = "prironia_cacheCarwashArea";
		public static final String CacheCarWashStar = "prironia_cacheCarwashStar";

		/**
		 * A location is split across two keys, so longitude and latitude must be written and read
		 * together to stay a matching pair.
		 */
		public static final String LNG = "prironia_lng";
		public static final String LAT = "prironia_lat";
	}

	/**
	 * KEY_Bundle is "Bundle" with a capital B and ACTION_FRAGMENT is lower case with an
	 * underscore; string matching is case-sensitive, so callers should use these constants rather
	 * than retyping the text.
	 */
	public static class Strings {
		/**
		 * 随碎片传递Bundle
		 */
		public static final String KEY_Bundle = "Bundle";
		/**
		 * 根据actionbar的动作,通知CurrentFragment切换
		 */
		public static final String ACTION_FRAGMENT = "action_fragment";
	}

	public static class SignKey {
		public static final String key = "YOUR_SIGN_KEY";
	}

	/**
	 * Web page type codes run 1 to 7 and then jump to 13 and 14; 8 to 12 are not assigned here.
	 * The url field copies URL.SHARE_URL, a plain literal, so it is a compile-time constant with
	 * the same text even though URL is declared further down.
	 */
	public static class WebViewType {
		/** 洗车协议 */
		public static final int kWebViewWashCarAgreement = 1;
		/** 服务协议 */
		public static final int kWebViewServiceAgreement = 2;
		/** 关于E点洗协议 */
		public static final int kWebViewAboutEAgreement = 3;
		/** 邀请好友 */
		public static final int kWebViewInviteFriends = 4;
		/** 价格表 */
		public static final int kWebViewPriceList = 5;
		/** 签到卡规则 */
		public static final int kWebViewCheckInCardRegulation = 6;
		/** 绑定车辆规则 */
		public static final int kWebViewBoundCarRegulation = 7;

		/** 店铺分享数据 */
		public static final int kWebViewGoShopSharedUrl = 13;
		/** 邀请好友分享数据 */
		public static final int kWebViewGoHomeSharedUrl = 14;

		/** 洗车协议地址 */
		public static final String url = URL.SHARE_URL;

	}

	/**
	 * Some endpoints are identical strings under different names: GIFT_COMMITED equals
	 * TICKET_CONVERT, ACCOUNT_RECHARGE_LIST equals ACCOUNT_POINT, and ACCOUNT_HISTORY equals
	 * MEMBER_CENTER_WALLET_DEALRECORD, so each pair reaches the same server action and differs
	 * only in the parameters the caller adds. SHARE_URL ends in "id=" with no suffix, so the
	 * caller appends the id value.
	 */
	public static class URL {

		/**
		 * URL_V2 and URL_V3 are bare base addresses ending in a slash; none of the endpoint
		 * constants below are built from them.
		 */
		public static final String URL_V2 = "http://api.service.example/v2/";

		public static final String URL_V3 = "http://api.service.example/v3/";

		/**
		 * Ends with "?", so the fragment joined after it starts the query string directly with
		 * "ac=". Most endpoint constants in this class use this base.
		 */
		public static final String DEBUG_URL = "http://oa.service.example/v2/urv.php?";

		/**
		 * Same query-ready form as DEBUG_URL but a different script; EXCHANGE_ACTIVITY is the only
		 * constant built on it.
		 */
		public static final String URL_HUI = "http://oa.service.example/v2/hui.php?";

		/**
		 * Starts with "&", so it must follow at least one parameter. For example, UPDATE_VERSION
		 * is DEBUG_URL + "ac=index&do=version" + this suffix, which gives the query
		 * ac=index&do=version&mytype=1. Every constant built from DEBUG_URL or URL_HUI ends with
		 * this suffix.
		 */
		public static final String ANDROID_TYPE = "&mytype=1";

		/** 升级路径 */
		public static final String UPDATE_VERSION = DEBUG_URL
				+ "ac=index&do=version" + ANDROID_TYPE;

		/**
		 * 首页 头
		 */
		public static final String HOME_ACTIVE = DEBUG_URL
				+ "ac=homepage&do=layout" + ANDROID_TYPE;

		/** 首页 城市 */
		public static final String HOME_CITY = DEBUG_URL + "ac=my&do=city"
				+ ANDROID_TYPE;

		/** 首页 天气 */
		public static final String HOME_WEATHER = DEBUG_URL
				+ "ac=index&do=weather" + ANDROID_TYPE;

		/**
		 * 首页 banner
		 */
		public static final String HOME_BANNER = DEBUG_URL
				+ "ac=index&do=banner" + ANDROID_TYPE;

		/** 首页 弹出面板 */
		public static final String HOME_PANEL = DEBUG_URL
				+ "ac=homepage&do=popup" + ANDROID_TYPE;

		/** 主页 扫一扫 */
		public static final String HOME_CAPTURE = DEBUG_URL
				+ "ac=store&do=code" + ANDROID_TYPE;

		/**
		 * 主页 扫一扫新版
		 */
		public static final String HOME_CAPTURE_NEW = DEBUG_URL
				+ "ac=store&do=newcode" + ANDROID_TYPE;

		/** 登陆获取验证码 */
		public static final String LOGIN_CODE = DEBUG_URL + "ac=login&do=got"
				+ ANDROID_TYPE;

		/** 登陆验证比较 */
		public static final String LOGIN_URL = DEBUG_URL + "ac=login"
				+ ANDROID_TYPE;

		/**
		 * 消息首页
		 */
		public static final String SYSTEM_MESSAGE = DEBUG_URL
				+ "ac=index&do=msglist" + ANDROID_TYPE;

		/**
		 * 系统消息详情
		 */
		public static final String MESSAGE_DETAIL = DEBUG_URL
				+ "ac=index&do=msgmatter" + ANDROID_TYPE;

		/** 订单首页 */
		public static final String ORDER_LIST = DEBUG_URL
				+ "ac=orders&do=mylist" + ANDROID_TYPE;

		/**
		 * 新版订单列表
		 */
		public static final String ORDER_LIST_NEW = DEBUG_URL
				+ "ac=orders&do=myorder" + ANDROID_TYPE;

		/** 卡券 */
		public static final String TICKET_VOUCH = DEBUG_URL
				+ "ac=index&do=vouch" + ANDROID_TYPE;

		/** 兑换卡券 */
		public static final String TICKET_CONVERT = DEBUG_URL
				+ "ac=index&do=coupon" + ANDROID_TYPE;

		/** 我的卡券 */
		public static final String TICKET_MYVOUCH = DEBUG_URL + "ac=my&do=vouch"
				+ ANDROID_TYPE;

		/**
		 * 礼轮已兑换 (同礼轮兑换接口，只区分类型)
		 */
		public static final String GIFT_COMMITED = DEBUG_URL
				+ "ac=index&do=coupon" + ANDROID_TYPE;

		/** 预约列表 */
		public static final String BESPEAK_INDEX = DEBUG_URL
				+ "ac=orders&do=catorder" + ANDROID_TYPE;

		/** 预约时间 */
		public static final String BESPEAK_SUBSM = DEBUG_URL
				+ "ac=orders&do=subsm" + ANDROID_TYPE;

		/** 预约弹框 */
		public static final String BESPEAK_SMDATE = DEBUG_URL
				+ "ac=visit&do=getsmdate" + ANDROID_TYPE;
		/** 到达年代 */
		public static final String BESPEAK_GO = DEBUG_URL
				+ "ac=visit&do=togo" + ANDROID_TYPE;

		/** 使用的卡券 */
		public static final String BESPEAK_VOUCH = DEBUG_URL
				+ "ac=visit&do=vouch" + ANDROID_TYPE;

		/** 取消预约 */
		public static final String BESPEAK_CANCEL = DEBUG_URL
				+ "ac=orders&do=cancel" + ANDROID_TYPE;

		/** 立即支付 */
		public static final String BESPEAK_PAY = DEBUG_URL
				+ "ac=orders&do=paysm" + ANDROID_TYPE;

		/** 其他支付方式 */
		public static final String ACCOUNT_PAYTYPE = DEBUG_URL
				+ "ac=orders&do=select" + ANDROID_TYPE;

		/** 支付状态 */
		public static final String PAY_STATUS = DEBUG_URL
				+ "ac=index&do=status" + ANDROID_TYPE;

		/** 添加车辆 */
		public static final String CARINFO_ADD = DEBUG_URL
				+ "ac=my&do=car" + ANDROID_TYPE;

		/** 删除车牌 */
		public static final String CARINFO_REMOVE = DEBUG_URL
				+ "ac=my&do=delcar" + ANDROID_TYPE;

		/** 绑定车辆 */
		public static final String CARINFO_BIND = DEBUG_URL
				+ "ac=index&do=bindcar" + ANDROID_TYPE;

		/** 新增地址 */
		public static final String ADDRESS_ADD = DEBUG_URL
				+ "ac=my&do=address" + ANDROID_TYPE;

		/** 删除地址 */
		public static final String ADDRESS_REMOVE = DEBUG_URL
				+ "ac=my&do=deladdres" + ANDROID_TYPE;

		/** 获取服务时间 */
		public static final String ADDRESS_RANGE = DEBUG_URL
				+ "ac=index&do=range" + ANDROID_TYPE;

		/** 附近洗车列表 */
		public static final String CARWASH_LIST = DEBUG_URL
				+ "ac=store&do=near" + ANDROID_TYPE;

		/** 搜索 */
		public static final String CARWASH_SEARCH = DEBUG_URL
				+ "ac=store&do=search" + ANDROID_TYPE;

		/** 洗车记录 */
		public static final String CARWASH_HISTORY = DEBUG_URL
				+ "ac=store&do=explainlist" + ANDROID_TYPE;

		/** 洗车支付 */
		public static final String CARWASH_PAY = DEBUG_URL
				+ "ac=store&do=pay" + ANDROID_TYPE;

		/** 个人信息 */
		public static final String USER_INFO = DEBUG_URL
				+ "ac=my&do=mess" + ANDROID_TYPE;

		/** 编辑用户信息 */
		public static final String USER_EDIT = DEBUG_URL
				+ "ac=my&do=edit" + ANDROID_TYPE;

		/** 获取地址 */
		public static final String CARWASH_AREA = DEBUG_URL
				+ "ac=store&do=options" + ANDROID_TYPE;

		/** 获取您巴巴洗车价格 */
		public static final String CARWASH_PENNY = DEBUG_URL
				+ "ac=store&do=penny" + ANDROID_TYPE;

		/** 个人账户 */
		public static final String ACCOUNT = DEBUG_URL
				+ "ac=my&do=account" + ANDROID_TYPE;

		/** 积分详情 */
		public static final String ACCOUNT_HISTORY = DEBUG_URL
				+ "ac=my&do=records" + ANDROID_TYPE;

		/** 积分兑换 */
		public static final String ACCOUNT_POINT = DEBUG_URL
				+ "ac=index&do=point" + ANDROID_TYPE;

		/** 积分兑换比列 */
		public static final String ACCOUNT_RECHARGE_LIST = DEBUG_URL
				+ "ac=index&do=point" + ANDROID_TYPE;

		/** 积分兑换获取订单id */
		public static final String ACCOUNT_RECHARGE_ORDERID = DEBUG_URL
				+ "ac=index&do=subp" + ANDROID_TYPE;

		/** 充值列表 */
		public static final String ACCOUNT_CARD_LIST = DEBUG_URL
				+ "ac=index&do=card" + ANDROID_TYPE;

		// 充值卡
		public static final String ACCOUNT_CARD_ORDERID = DEBUG_URL
				+ "ac=index&do=makec" + ANDROID_TYPE;

		/**
		 * 分享地址
		 */
		public static final String SHARE_URL = "http://oa.service.example/appweb.php?id=";

		/** 更多意见反馈 */
		public static final String MORE_FEEDBACK = DEBUG_URL
				+ "ac=my&do=opinion" + ANDROID_TYPE;

		/** 洗车页面 */
		public static final String CARWASH_DETAIL = DEBUG_URL
				+ "ac=store&do=matter" + ANDROID_TYPE;

		/** 拼团商品评论 */
		public static final String COMMENT_PACKAGE = DEBUG_URL
				+ "ac=index&do=group" + ANDROID_TYPE;

		/**
		 * 我的评论 url
		 */
		public static final String COMMENT_ORDER = DEBUG_URL
				+ "ac=orders&do=explain" + ANDROID_TYPE;
		/**
		 * 洗车评论提交
		 */
		public static final String COMMENT_CARWASH = DEBUG_URL
				+ "ac=store&do=explain" + ANDROID_TYPE;

		/**
		 * 订单显示 url
		 */
		public static final String ORDER_DETAIL = DEBUG_URL
				+ "ac=orders&do=matter" + ANDROID_TYPE;

		/**
		 * 微店 url
		 */
		public static final String EXCHANGE_ACTIVITY = URL.URL_HUI
				+ "ac=hui&do=appListActivity" + URL.ANDROID_TYPE;

		/**
		 * 商家提交 url
		 */
		public static final String CARWASH_SUB = DEBUG_URL
				+ "ac=store&do=sub1" + ANDROID_TYPE;
		/**
		 * 商家预约 url
		 */
		public static final String ORDER_BESPEAK = DEBUG_URL
				+ "ac=orders&do=smwash_orders" + ANDROID_TYPE;
		/**
		 * 洗车订单 url
		 */
		public static final String ORDER_CARWASH = DEBUG_URL
				+ "ac=orders&do=store_orders" + ANDROID_TYPE;
		/**
		 * 会员-反馈状态
		 */
		public static final String MEMBER_CENTER_FEEDBACK_STATE = DEBUG_URL
				+ "ac=orders&do=get_feedback_types" + ANDROID_TYPE;
		/**
		 * 会员-投诉与反馈列表
		 */
		public static final String MEMBER_CENTER_NEWS_APPRAISAL_AND_FEEDBACK = DEBUG_URL
				+ "ac=orders&do=get_feedback_list" + ANDROID_TYPE;
		/**
		 * 会员-评价列表
		 */
		public static final String MEMBER_CENTER_NEWS_COMPLAINT = DEBUG_URL
				+ "ac=orders&do=get_grades_list" + ANDROID_TYPE;
		/**
		 * 会员-提交反馈
		 */
		public static final String MEMBER_CENTER_FEEDBACK_COMMIT = DEBUG_URL
				+ "ac=orders&do=add_feedback" + ANDROID_TYPE;

		/**
		 * 积分流水 url
		 */
		public static final String MEMBER_CENTER_WALLET_SCORE = DEBUG_URL
				+ "ac=my&do=mypoint" + ANDROID_TYPE;
		/**
		 * 交易流水 url
		 */
		public static final String MEMBER_CENTER_WALLET_DEALRECORD = DEBUG_URL
				+ "ac=my&do=records" + ANDROID_TYPE;
		/**
		 * 联系维保 url
		 */
		public static final String CONTACT = DEBUG_URL
				+ "ac=orders&do=link" + ANDROID_TYPE;

	}

}
