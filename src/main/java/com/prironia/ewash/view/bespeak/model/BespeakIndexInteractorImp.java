/*
 * Turns server replies and user choices into two shared objects: a BespeakSubsmModel that becomes
 * the order request, and a CaculateModel that holds the price parts. Results are not returned;
 * they are pushed back through the BespeakIndexNotify given to the constructor. A typical run is
 * init, then oftenMessageData for the default address, time, product and car, then
 * vouchMessageData, whose first coupon or card reaches handleVouch through the notify.
 * handleProducts then calls caculate, and commitOrder hands the filled order over for sending.
 * handleVouch only stores values, so the payable amount changes on the next caculate call.
 */
package com.prironia.ewash.view.bespeak.model;

import com.google.gson.Gson;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.framework.utils.DateUtils;
import com.prironia.ewash.framework.utils.FormatUtils;
import com.prironia.ewash.model.AddressInfoModel;
import com.prironia.ewash.model.BespeakIndexModel;
import com.prironia.ewash.model.CarInfoModel;
import com.prironia.ewash.view.bespeak.BespeakSubsmModel;
import com.prironia.ewash.view.bespeak.viewinterface.BespeakIndexNotify;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BespeakIndexInteractorImp implements BespeakIndexInteractor{
	private BespeakIndexNotify bespeakIndexNotify;
	//json解析工具
	private Gson gson = new Gson();
	//计算对象
	private CaculateModel caculateModel;
	//订单提交对象
	private BespeakSubsmModel subsmModel;
	
	
	public BespeakIndexInteractorImp(BespeakIndexNotify bespeakIndexNotify){
		this.bespeakIndexNotify = bespeakIndexNotify;
		
		// Both objects live as long as this instance and every handler writes into the same two,
		// so choices build up until overwritten.
		caculateModel = new CaculateModel();
		subsmModel = new BespeakSubsmModel();
	}

	//提交订单
	public void commitOrder() {
		// Hands over the order model as it stands, so setCheckDate must run first for the chosen
		// time to be included, as the presenter does.
		bespeakIndexNotify.setOrderRequest(subsmModel);
	}

	/**
	 * 常用服务器数据结果处理
	 */
	public void oftenMessageData(JSONObject message) {
		// Parsed with Gson. Address, time, product and car are each applied only when present, so
		// a missing part leaves the earlier order values untouched.
		BespeakIndexModel bespeakIndexModel = gson.fromJson(message.toString(), BespeakIndexModel.class);
		BespeakIndexModel.Data d = bespeakIndexModel.getData();
		if(d.getAddress()!=null){
			AddressInfoModel address = d.getAddress();
			bespeakIndexNotify.setAddressInfo(address);
			subsmModel.setAddid(address.getId());
			subsmModel.setLat(address.getLat());
			subsmModel.setLng(address.getLng());
		}
		
		if(d.getDotime() !=null){
			String currentTime = d.getDotime();
			// A time containing the today marker is rebuilt with the system date, keeping its
			// second and third space-separated parts, so it needs at least three parts. The raw
			// text and the rewritten text are both passed on.
			if(currentTime.contains("今天")){
				String[] spl = currentTime.split(" ");
				currentTime = DateUtils.getSystemDate()+" " + spl[1] +" "+spl[2];
			}
			bespeakIndexNotify.setDotime(d.getDotime(),currentTime);
		}
		
		List<BespeakIndexModel.BespeakProduct> products = new ArrayList<BespeakIndexModel.BespeakProduct>();
		if(d.getProduct()!=null){
			BespeakIndexModel.BespeakProduct product = d.getProduct();
			subsmModel.setSpend(product.getPrice());
			subsmModel.setPid(product.getId());
			

			// The product price starts as both the base and the payable price, so the first
			// payable shown equals the service price. A non-numeric price throws
			// NumberFormatException.
			caculateModel.setPrice(Double.parseDouble(product.getPrice()));
			caculateModel.setCountPrice(Double.parseDouble(product.getPrice()));
			products.add(product);
			
			// Reached only when a product exists, so the list passed here always holds exactly one
			// item.
			bespeakIndexNotify.setProducts(products);
		}
		
		if(d.getCar()!=null){
			CarInfoModel carInfo = d.getCar();
			subsmModel.setCarid(carInfo.getId());
			bespeakIndexNotify.setCarInfo(carInfo);
		}
		
	}
	/**
	 * 订单提交结果处理
	 */
	public void orderMessageData(JSONObject message) {
		try {
			// Code 0 passes on the order id. Any other code, or a missing code or orderid key
			// (which throws JSONException), sends null instead, and the presenter treats null as
			// failure.
			int code = message.getInt("code");
			if(code==0){ //成功
				bespeakIndexNotify.setOrderId(message.getString("orderid"));
			}else
				bespeakIndexNotify.setOrderId(null);
		} catch (Exception e) {
			bespeakIndexNotify.setOrderId(null);
		}
		
	}
	/**
	 * 优惠券结果处理
	 */
	public void vouchMessageData(JSONObject message) {	
		// Starts empty so that an empty map reaches setCardInfo when nothing usable is found.
		Map<String,String> cardInfo = new HashMap<String, String>();
		try {
			if(message.getJSONObject("data")!=null){
				JSONObject data = message.getJSONObject("data");
				// Only the first voucher is described, while count records how many the array
				// holds. The date text joins the formatted start and end dates.
				if(data.optJSONArray("vouch")!=null&&data.optJSONArray("vouch").length()>0){
					JSONArray vouch = data.getJSONArray("vouch");
					JSONObject cardio = vouch.getJSONObject(0); //获取第一张优惠券
					
					cardInfo.put("id", cardio.getString("id"));
					cardInfo.put("type", cardio.getString("type"));
					cardInfo.put("price", cardio.getString("cost"));
							
					cardInfo.put("date", "有效期:"+DateUtils.formatDateNoHour2(cardio.getString("begindate"))+"-"+DateUtils.formatDateNoHour2(cardio.getString("expdate")));
					cardInfo.put("paycost", cardio.getString("paycost"));
					cardInfo.put("count", vouch.length()+"");
				}
				// A card reuses the same keys, so it overwrites the voucher details when both
				// exist. Type 2 matches TYPE_CARD, and price holds the remaining times.
				// getJSONArray throws if card is absent, and the catch then passes on whatever
				// voucher entries were already added.
				if(data.getJSONArray("card")!=null&&data.getJSONArray("card").length()>0){
					JSONArray card = data.getJSONArray("card");
					JSONObject cardio = card.getJSONObject(0); //获取洗车卡
					cardInfo.put("id", cardio.getString("cardno"));
					cardInfo.put("type", "2");
					cardInfo.put("price", cardio.getString("times"));
					cardInfo.put("date", "有效期:"+cardio.getString("expdate"));
					cardInfo.put("paycost", "0");

					cardInfo.put("count", card.length()+"");
				}
				
				bespeakIndexNotify.setCardInfo(cardInfo,true);
			}
			
		} catch (Exception e) {
			bespeakIndexNotify.setCardInfo(cardInfo,true);
		}
		
	}
	/**
	 * 优惠券选择项处理
	 */
	public void handleVouch(Map<String,String> cardinfo){
		// Both ids are cleared first so the order carries only the discount chosen now.
		subsmModel.setCardid("");
		subsmModel.setVouchid("");
			
		// The type text must parse as an integer. Any value other than 0, 1 or 2 leaves both ids
		// empty and changes nothing else.
		switch (Integer.valueOf(cardinfo.get("type"))) {
			case 0:
				//重置订单优惠信息
				subsmModel.setVouchid(cardinfo.get("id"));
				
				//计算数据
				caculateModel.setTicketPrice(Double.valueOf(cardinfo.get("price")));
				// A voucher's face value is both its recorded price and the amount caculate uses.
				// paycost becomes the payable base when the deduction covers the whole price.
				caculateModel.setTicketchangePrice(Double.valueOf(cardinfo.get("price")));
				caculateModel.setTicketOutPrice(Double.valueOf(cardinfo.get("paycost")));
				caculateModel.setType(TYPE_DIKOU);
				
				bespeakIndexNotify.setVouch("优惠券 ("+cardinfo.get("count")+"张)", "洗车抵扣券"+cardinfo.get("price")+"元", true);
				break;
			case 1:
				//重置订单优惠信息
				subsmModel.setVouchid(cardinfo.get("id"));
				
				//计算数据
				caculateModel.setTicketPrice(Double.valueOf(cardinfo.get("price")));
				caculateModel.setTicketchangePrice(Double.valueOf(cardinfo.get("price")));
				caculateModel.setTicketOutPrice(Double.valueOf(cardinfo.get("paycost")));
				caculateModel.setType(TYPE_ZHIFU);
				
				bespeakIndexNotify.setVouch("优惠券 ("+cardinfo.get("count")+"张)", "洗车支付券"+cardinfo.get("price")+"元", true);
				break;
			case 2:
				//重置订单优惠信息
				subsmModel.setCardid(cardinfo.get("id"));
				
				//计算数据
				caculateModel.setTicketchangePrice(0.0);
				// A card sets the voucher amount to zero, so caculate charges only for the add-on
				// products.
				caculateModel.setType(TYPE_CARD);
				
				bespeakIndexNotify.setVouch("洗车卡 ("+cardinfo.get("count")+"张)", "剩余"+cardinfo.get("price")+"次", true);
				break;
			default:
				break;
		}
	}
	/**
	 * 计算结果
	 */
	public void caculate() {
		//逻辑判断	
		switch (caculateModel.getType()) {
		// type starts at 0, so before any coupon is chosen this rule runs with a zero deduction
		// and the payable equals price plus add-ons.
		case TYPE_DIKOU://抵扣券结算，抵扣后不足则按支付价格计
			// Example: price 30 minus voucher 20 gives 10. With voucher 40 the result is -10,
			// which is replaced by paycost, say 5. The add-on total, say 8, is then added, giving
			// 18 or 13.
			caculateModel.setCountPrice(caculateModel.getPrice()-caculateModel.getTicketchangePrice());
			if(caculateModel.getCountPrice()<=0){
				caculateModel.setCountPrice(caculateModel.getTicketOutPrice());
			}
			caculateModel.setCountPrice(caculateModel.getCountPrice()+caculateModel.getInchangePrice());
			break;
		case TYPE_ZHIFU://支付券结算
			// A payment voucher replaces the service price: payable is the voucher amount plus
			// add-ons, e.g. 10 + 8 = 18, whatever the base price.
			caculateModel.setCountPrice(caculateModel.getTicketchangePrice()+caculateModel.getInchangePrice());
			break;
		case TYPE_CARD: //洗車卡方式结算
			// ticketchangePrice is 0 once a card is chosen, so only the add-ons are payable.
			caculateModel.setCountPrice(caculateModel.getTicketchangePrice()+caculateModel.getInchangePrice());
			break;
		default:
			break;
		}

		// The result goes out as display text, while getCaculateModel exposes the raw numbers.
		bespeakIndexNotify.setPayScore("应付款: ￥"+FormatUtils.formatDouble(caculateModel.getCountPrice()));
		
	}
	/**
	 * 设置洗車時間
	 * @param checkDate
	 */
	public void setCheckDate(String checkDate) {
		subsmModel.setYytime(checkDate);
	}
	/**
	 * 初始化
	 */
	public void init() {
		// Fixed identity fields for every order: the logged-in user's id and phone, source code 2
		// and the city name.
		subsmModel.setId(EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.ID));
		subsmModel.setPhone(EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO));
		subsmModel.setSource("2");
		subsmModel.setCity("北京");
	}
	/**
	 * 获取计算结果
	 */
	public CaculateModel getCaculateModel() {
		return caculateModel;
	}
	/**
	 * 添加优惠加油项结果处理
	 */
	public void handleProducts(List<BespeakIndexModel.BespeakProduct> products) {
		// An empty list marks the order as having no add-ons and zeroes their price. Otherwise the
		// inprice values are summed: 5 and 8 give 13, stored in the order as the text 13.0 because
		// a double is concatenated. Each inprice must parse as a number, and caculate then runs in
		// both cases.
		if(products.size()>0){
			double inprice = 0;
			for(BespeakIndexModel.BespeakProduct bes:products){
				subsmModel.setIsin("1");
				inprice += Double.valueOf(bes.getInprice());
			}
			subsmModel.setInprice(inprice+"");
			
			caculateModel.setInchangePrice(inprice);
		}else{
			subsmModel.setIsin("0");
			
			caculateModel.setInchangePrice(0);
		}
		//计算结果
		caculate();
	}

}
