/*
 * Holds the addresses of the server endpoints as string constants, each built by appending a query
 * string to one shared base address that ends in "?". Every endpoint constant names an action with
 * "ac", and all but the login one also name a sub-action with "do". Every one of them ends with
 * "mytype=1". The class keeps no state and has no methods. Callers read the constants directly and
 * add their own parameters to them.
 */
package com.prironia.ewash.volley.url;

public class RequestURL {
	/** 接口基础地址 */
	public static final String DEBUG_URL = "https://api.washapp.example/urv.php?";
	/** 登录 */
	public static final String LOGIN_URL = DEBUG_URL + "ac=login&mytype=1";
	/** 获取验证码地址 */
	public static final String LOGIN_CODE = DEBUG_URL + "ac=login&do=got&mytype=1";
	/** 首页的横栏广告条 */
	public static final String HOME_BANNER = DEBUG_URL + "ac=index&do=banner&mytype=1";
	/** 获取天气 */
	public static final String HOME_WEATHER = DEBUG_URL + "ac=index&do=weather&mytype=1";
	/** 首页二维码验证 */
	public static final String HOME_CAPTURE = DEBUG_URL + "ac=store&do=code&mytype=1";
	/** 首页二维码验证 */
	public static final String HOME_CAPTURE_NEW = DEBUG_URL + "ac=store&do=newcode&mytype=1";
	/** 首页切换城市 **/
	public static final String HOME_CITY = DEBUG_URL + "ac=my&do=city&mytype=1";
	/** 获取区域 */
	public static final String CARWASH_AREA = DEBUG_URL + "ac=index&do=area&mytype=1";
	/** 获取洗车店列表 */
	public static final String CARWASH_LIST = DEBUG_URL + "ac=store&do=near&mytype=1";
	/** 获取洗车店详情 */
	public static final String CARWASH_DETAIL = DEBUG_URL + "ac=store&do=matter&mytype=1";
	/** 获取洗车店搜索列表 */
	public static final String CARWASH_SEARCH = DEBUG_URL + "ac=store&do=search&mytype=1";
	/** 获取洗车店评论列表 */
	public static final String CARWASH_HISTORY = DEBUG_URL + "ac=store&do=explainlist&mytype=1";
	/** 订单付款 */
	public static final String CARWASH_PAY = DEBUG_URL + "ac=store&do=pay&mytype=1";
	/** 验证订单是否可以继续点评 */
	public static final String PAY_STATUS = DEBUG_URL + "ac=index&do=status&mytype=1";
	/** 获取周围的洗车店信息 */
	public static final String CARWASH_PENNY = DEBUG_URL + "ac=store&do=penny&mytype=1";
	/** 获取洗车店的入口列表 */
	public static final String CARWASH_SUB = DEBUG_URL + "ac=store&do=sub1&mytype=1";

	/** 获取所有套餐列表 */
	public static final String COMMENT_PACKAGE = DEBUG_URL + "ac=index&do=group&mytype=1";
	/** 点评套餐 */
	public static final String COMMENT_ORDER = DEBUG_URL + "ac=orders&do=explain&mytype=1";
	/** 点评洗车店 */
	public static final String COMMENT_CARWASH = DEBUG_URL + "ac=store&do=explain&mytype=1";
	/** 获取洗车券项目 */
	public static final String TICKET_VOUCH = DEBUG_URL + "ac=index&do=vouch&mytype=1";
	/** 获取用户拥有的洗车券 */
	public static final String TICKET_MYVOUCH = DEBUG_URL + "ac=my&do=vouch&mytype=1";
	/** 兑换 */
	public static final String TICKET_CONVERT = DEBUG_URL + "ac=index&do=coupon&mytype=1";
	/** 获取用户的车型列表 */
	public static final String CARINFO_BIND = DEBUG_URL + "ac=index&do=bindcar&mytype=1";
	/** 添加车辆 */
	public static final String CARINFO_ADD = DEBUG_URL + "ac=my&do=car&mytype=1";
	/** 删除车辆 */
	public static final String CARINFO_REMOVE = DEBUG_URL + "ac=my&do=delcar&mytype=1";
	/** 获取洗车券的地址范围 */
	public static final String ADDRESS_RANGE = DEBUG_URL + "ac=index&do=range&mytype=1";
	/** 添加地址 */
	public static final String ADDRESS_ADD = DEBUG_URL + "ac=visit&do=address&mytype=1";
	/** 删除地址 */
	public static final String ADDRESS_REMOVE = DEBUG_URL + "ac=my&do=deladdres&mytype=1";
	/** 获取在跑的订单 */
	public static final String RUNNING_APPS = DEBUG_URL + "ac=visit&do=runningstatus&mytype=1";
	/** 洗车详情 */
	public static final String ORDER_DETAIL = DEBUG_URL + "ac=visit&do=matter&mytype=1";
	/** 开始维保上门预约页面 */
	public static final String BESPEAK_INDEX = DEBUG_URL + "ac=visit&do=catorder&mytype=1";
	/** 获取维保优惠券 */
	public static final String BESPEAK_VOUCH = DEBUG_URL + "ac=visit&do=vouch&mytype=1";
	/** 获取维保上门时间 */
	public static final String BESPEAK_SMDATE = DEBUG_URL + "ac=visit&do=getsmdate&mytype=1";
	/** 获取维保优惠券验证码 */
	public static final String BESPEAK_GETVOUCH = DEBUG_URL + "ac=visit&do=getvouch&mytype=1";
	/** 维保上门预约提交 */
	public static final String BESPEAK_SUBSM = DEBUG_URL + "ac=visit&do=subsm&mytype=1";
	/** 获取订单的支付方式 */
	public static final String BESPEAK_GETPAY = DEBUG_URL + "ac=visit&do=getpayinfo&mytype=1";
	/** 提交支付信息 */
	public static final String BESPEAK_PAY = DEBUG_URL + "ac=visit&do=paysm&mytype=1";
	/** 取消订单 */
	public static final String BESPEAK_CANCEL = DEBUG_URL + "ac=visit&do=cancel&mytype=1";
	/** 出发 */
	public static final String BESPEAK_GO = DEBUG_URL + "ac=visit&do=togo&mytype=1";
	/** 获取维保订单的支付状态 */
	public static final String BESPEAK_PAYSTATUS = DEBUG_URL + "ac=visit&do=paystatus&mytype=1";
	/** 服务信息描述 */
	public static final String BESPEAK_DESCRIPTION = DEBUG_URL + "ac=visit&do=description&mytype=1";
	/** 获取红包 */
	public static final String BESPEAK_REDBAG = DEBUG_URL + "ac=visit&do=redbag&mytype=1";

	/** 余额列表 */
	public static final String ACCOUNT_RECHARGE_LIST = DEBUG_URL + "ac=index&do=point&mytype=1";
	/** 保养列表添加维保时的品牌列表 */
	public static final String MAINTAIN_BRAND = DEBUG_URL + "ac=tain&do=getbrand&mytype=1";
	/** 获取品牌下车型 */
	public static final String MAINTAIN_SERIES = DEBUG_URL + "ac=tain&do=getseries&mytype=1";
	/** 获取车型下车款 */
	public static final String MAINTAIN_CARMODEL = DEBUG_URL + "ac=tain&do=getmodel&mytype=1";
	/** 获取品牌，车型， 车款 下已配置 */
	public static final String MAINTAIN_PRODUCT = DEBUG_URL + "ac=tain&do=getproduct&mytype=1";
	/** 点检好的商品提交 */
	public static final String MAINTAIN_COMMITORDER = DEBUG_URL + "ac=tain&do=suborder&mytype=1";
	/** 获取维保门店列表 */
	public static final String MAINTAIN_STORELIST = DEBUG_URL + "ac=tain&do=storelist&mytype=1";
	/** 获取维保上门时间 */
	public static final String MAINTAIN_SMDATE = DEBUG_URL + "ac=tain&do=getbydate&mytype=1";

	/** 订单结算 */
	public static final String ACCOUNT_POINT = DEBUG_URL + "ac=index&do=point&mytype=1";
	/** 我的钱包记录 */
	public static final String ACCOUNT_HISTORY = DEBUG_URL + "ac=my&do=records&mytype=1";
	/** 查看我的余额 */
	public static final String ACCOUNT = DEBUG_URL + "ac=my&do=account&mytype=1";
	/** 获取各订单类型下已选的支付方式 */
	public static final String ACCOUNT_PAYTYPE = DEBUG_URL + "ac=orders&do=select&mytype=1";
	/** 正常预充值方式 */
	public static final String ACCOUNT_CARD_LIST = DEBUG_URL + "ac=index&do=card&mytype=1";
	/** 预充值生成的订单号 */
	public static final String ACCOUNT_CARD_ORDERID = DEBUG_URL + "ac=index&do=makec&mytype=1";
	/** 充值生成的订单号 */
	public static final String ACCOUNT_RECHARGE_ORDERID = DEBUG_URL + "ac=index&do=subp&mytype=1";

	/** 获取系统消息列表 */
	public static final String SYSTEM_MESSAGE = DEBUG_URL + "ac=index&do=msglist&mytype=1";
	/** 获取联系方式 */
	public static final String CONTACT = DEBUG_URL + "ac=orders&do=link&mytype=1";
	/** 消息详情 */
	public static final String MESSAGE_DETAIL = DEBUG_URL + "ac=index&do=msgmatter&mytype=1";

	/** 获取用户提交的订单列表 */
	public static final String ORDER_LIST = DEBUG_URL + "ac=orders&do=mylist&mytype=1";
	/** 获取用户参与的订单列表 */
	public static final String ORDER_LIST_NEW = DEBUG_URL + "ac=orders&do=myorder&mytype=1";

	/** 获取用户信息 */
	public static final String USER_INFO = DEBUG_URL + "ac=my&do=mess&mytype=1";
	/** 修改用户信息 */
	public static final String USER_EDIT = DEBUG_URL + "ac=my&do=edit&mytype=1";

	/** 意见反馈 */
	public static final String MORE_FEEDBACK = DEBUG_URL + "ac=my&do=opinion&mytype=1";

	/** 更新版本 */
	public static final String UPDATE_VERSION = DEBUG_URL + "ac=index&do=version&mytype=1";

}
