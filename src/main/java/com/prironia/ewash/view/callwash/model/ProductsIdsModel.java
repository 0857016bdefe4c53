/*
 * Turns a list of selected products into the request fragments that later steps need: JSON arrays
 * for vouchers, wash time, pricing and order lines, a comma-joined id string, and a summed price.
 * saxSelectedProduct rebuilds all of these together, so the getters reflect only its latest call.
 * Each getter serializes the current list with Gson when it is called. The single instance is
 * shared until onDestroy.
 */
package com.prironia.ewash.view.callwash.model;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductsIdsModel {
	private static ProductsIdsModel instance = null;
	private Gson gson = new Gson();
	/**优惠卷的JsonArray格式**/
	private List<Map<String, String>> vouch = new ArrayList<Map<String, String>>();
	/**洗车时间的JsonArray格式**/
	private List<Map<String, String>> washedTime = new ArrayList<Map<String,String>>();
	/**价格的JsonArray格式**/
	private List<Map<String, String>> price = new ArrayList<Map<String,String>>();
	/**订单的JsonArray格式**/
	private List<Map<String, String>> order = new ArrayList<Map<String,String>>();
	/**一个用来拼接的工具**/
	private StringBuffer buffer = new StringBuffer();
	/**选择的产品价格**/
	private double productPrice;
	public static ProductsIdsModel getInstance(){
		if(instance == null)
			instance = new ProductsIdsModel();
		return instance;
	}
	
	/**
	 * Clears every collection and the total first, so a second call replaces the previous
	 * selection instead of adding to it. An empty list leaves each JSON getter returning "[]",
	 * getActive returning "" and a total of 0.
	 */
	public void saxSelectedProduct(List<BespeakProductsModelV2.Products> products){
		productPrice = 0;
		vouch.clear();
		washedTime.clear();
		price.clear();
		order.clear();
		buffer = new StringBuffer();
		for(int i = 0;i < products.size();i++){
			BespeakProductsModelV2.Products prodcuts = products.get(i);
			setVouch(prodcuts);
			setTime(prodcuts);
			setActive(prodcuts);
			setPrice(prodcuts);
			setOrder(prodcuts);
			// Double.valueOf throws NumberFormatException on a non-numeric price string. Prices
			// "20" and "35.5" total 55.5.
			productPrice += Double.valueOf(prodcuts.getPrice());
		}
		// Drops the trailing comma left by setActive: ids a and b build "a,b," and become "a,b".
		if(buffer.length()>0){
			buffer.delete(buffer.length()-1, buffer.length());
		}
	}
	/***
	 * 设置预约洗车服务的优惠劵和积分时的 productId 这个属性放到list里面
	 */
	public void setVouch(BespeakProductsModelV2.Products prodcuts){
		Map<String, String> goods = new HashMap<String, String>();
		goods.put("productId",prodcuts.getId());
		vouch.add(goods);
	}
	/**保存产品的Id和工时
	 * @param prodcuts 产品信息
	 * **/
	public void setTime(BespeakProductsModelV2.Products prodcuts){
		Map<String, String> goods = new HashMap<String, String>();
		goods.put("productid", prodcuts.getId());
		goods.put("manhaurInMiutes", prodcuts.getManhaurInMiutes()+"");
		washedTime.add(goods);
	}
	/**拼接产品的ID，以逗号分隔
	 * @param prodcuts 产品信息
	 * **/
	public void setActive(BespeakProductsModelV2.Products prodcuts){
		// Called on its own, outside saxSelectedProduct, this leaves the separator at the end.
		buffer.append(prodcuts.getId()); 
		buffer.append(",");
	}
	/**保存选择产品的价格信息**/
	public void setPrice(BespeakProductsModelV2.Products product){
		Map<String, String> goods = new HashMap<String, String>();
		goods.put("goodsId", product.getId());
		goods.put("goodsName", product.getName());
		// Each product counts as a quantity of one.
		goods.put("goodsNum", "1");
		goods.put("goodsPrice", product.getPrice());
		price.add(goods);
	}
	
	public void setOrder(BespeakProductsModelV2.Products product){
		Map<String, String> goods = new HashMap<String, String>();
		goods.put("goodsId", product.getId());
		goods.put("goodsName", product.getName());
		goods.put("goodsNum", "1");
		goods.put("goodsPrice", product.getPrice());
		goods.put("flag", "1");
		goods.put("goodsCost", "");
		goods.put("goodsImage", "");
		goods.put("discountAmount", "");
		order.add(goods);
	}
	
	/**
	 * Empties only the order list, so getOrder then returns "[]" while the other fragments remain.
	 */
	public void removeOrder(){
		order.clear();
	}
	/**
	 * 取优惠券的list转JSON
	 **/
	public String getVouch(){
		return gson.toJson(vouch);
	}
	/**
	 * 洗车的时间list转JSON
	 **/
	public String getWashedTime(){
		return gson.toJson(washedTime);
	}
	/**
	 * 选择的产品价格
	 **/
	public String getPrice(){
		return gson.toJson(price);
	}
	/**
	 * 订单的list转JSON
	 **/
	public String getOrder(){
		return gson.toJson(order);
	}
	/**
	 * 取预约产品的拼接信息
	 **/
	public String getActive(){
		return buffer.toString();
	}
	/**
	 * 选择的产品的总价格
	 * **/
	public double getProductPrice(){
		return productPrice;
	}
	
	public void onDestroy(){
		instance = null;
	}
	
}
