/*
 * Turns server JSON responses into vouch lists or a score string and hands each result to the
 * IVouchExecuteNotify given at construction, which is how results return to the presenter. The
 * vouch parsers URL-decode the whole JSON text and map it with one shared Gson instance.
 */
package com.prironia.ewash.view.vouch.execute;

import com.google.gson.Gson;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.view.vouch.model.Vouch;
import com.prironia.ewash.view.vouch.model.VouchBespeakModelV2;
import com.prironia.ewash.view.vouch.model.VouchModel;
import com.prironia.ewash.view.vouch.notify.IVouchExecuteNotify;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VouchExecuteImp implements IVouchExecute {

	private IVouchExecuteNotify executeNotify;
	private Gson gson=new Gson();
	
	public VouchExecuteImp(IVouchExecuteNotify executeNotify) {
		super();
		this.executeNotify = executeNotify;
	}

	@Override
	public void json2VouchData(JSONObject jsonObject) {
		// Decoding runs on the whole JSON text, so every percent-escape is resolved and, as
		// URLDecoder does, each '+' becomes a space.
		String data=URLDecoder.decode(jsonObject.toString());
		VouchModel carModelV2=gson.fromJson(data, VouchModel.class);
		List<Vouch> vouchs=new ArrayList<Vouch>();
		// Coupons come first, then cards; an empty merged list goes to notifyNoData instead.
		vouchs.addAll(carModelV2.getData().getCoupons());
		vouchs.addAll(carModelV2.getData().getCards());
		if (vouchs.size()>0) {
			executeNotify.notifyAllVouchData(vouchs);
		} else {
			executeNotify.notifyNoData();
		}
	}

	@Override
	public void json2VouchBespeakData(JSONObject jsonObject) {
		String data=URLDecoder.decode(jsonObject.toString());
		VouchBespeakModelV2 vouchModelV2=gson.fromJson(data, VouchBespeakModelV2.class);
		List<VouchBespeakModelV2.Cards> cards=vouchModelV2.getData().getCards();
		// An extra group with product id -1 carries the loose coupons and is appended after the
		// real card groups in the parsed list.
		VouchBespeakModelV2.Cards card=new VouchBespeakModelV2.Cards();
		card.setProductid("-1");
		card.setCard(vouchModelV2.getData().getCoupons());
		cards.add(card);
		executeNotify.notifyVouchData(cards);
	}

	@Override
	public void json2VouchCarwashData(JSONObject jsonObject) {
		String data=URLDecoder.decode(jsonObject.toString());
		VouchBespeakModelV2 carModelV2=gson.fromJson(data,VouchBespeakModelV2.class);
		List<Vouch> vouchs=new ArrayList<Vouch>();
		// Only the first card group is used. Its items are flagged as cards after being added,
		// which still shows in vouchs since both hold the same objects. For example, 2 cards and 3
		// coupons give 5 items with the first two flagged, and even an empty list is sent.
		if (carModelV2.getData().getCards()!=null && carModelV2.getData().getCards().size()>0){
			vouchs.addAll(carModelV2.getData().getCards().get(0).getCard());
			for (int i = 0; i < carModelV2.getData().getCards().get(0).getCard().size(); i++) {
				carModelV2.getData().getCards().get(0).getCard().get(i).setCard(true);
			}
		}
		vouchs.addAll(carModelV2.getData().getCoupons());	
		executeNotify.notifyAllVouchData(vouchs);
	}
	@Override
	public void json2ScoreData(JSONObject jsonObject) {
		//客户端用户积分类型以point数据为准
		String score = jsonObject.optJSONObject("data").optString("point");
		// The score is cached under "prironia_cacheScore" before the view is notified.
		EWashApplication.application.cache.put("prironia_cacheScore", score);
		executeNotify.notifyScoreData("积分余额:"+score);
	}
	

}
