/*
 * Declares what the booking screen's model layer offers. It sets up fixed order fields and stores
 * the chosen time. It handles raw server replies for default data, coupons and order submission.
 * It applies the chosen coupon or card and the add-on products, and recomputes the payable amount
 * kept in a CaculateModel. The three TYPE constants pick the pricing rule.
 */
package com.prironia.ewash.view.bespeak.model;

import com.prironia.ewash.model.BespeakIndexModel;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface BespeakIndexInteractor {
	//抵扣券类型
	public static final int TYPE_DIKOU = 0;
	//支付券类型
	public static final int TYPE_ZHIFU = 1;
	//卡类型
	public static final int TYPE_CARD = 2;
	//初始化预约数据
	public void init();
	//设置预约时间
	public void setCheckDate(String checkDate);
	//提交预约订单
	public void commitOrder();
	//订单提交请求结果
	public void orderMessageData(JSONObject message);
	//请求常用服务器提交结果
    public void oftenMessageData(JSONObject message);
	//查询优惠券信息
    public void vouchMessageData(JSONObject message); 
    //选中的优惠券信息
    public void handleVouch(Map<String, String> cardInfo);
    //选中的加油项处理
    public void handleProducts(List<BespeakIndexModel.BespeakProduct> products);
    //计算价格
    public void caculate();
    //获取计算model
    public CaculateModel getCaculateModel();
}
