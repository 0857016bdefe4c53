/*
 * Holds the price parts of one booking and the pricing rule in use, all as plain mutable fields.
 * BespeakIndexInteractorImp writes them and derives countPrice from them in caculate. The
 * presenter reads them to build the order summary. All fields start at zero, so the rule starts as
 * type 0.
 */
package com.prironia.ewash.view.bespeak.model;

/**
 * 计算model
 *
 */
public class CaculateModel {
	//原来订单服务的价格
	private double price;
	//添加优惠加油的价格
	private double inprice;
	//结算价格
	private double countPrice;
	//优惠券的抵扣价格
	private double ticketPrice;
	//优惠券的支付价格
	private double ticketOutPrice;
	//优惠加油支付
	private double inchangePrice;
	//优惠券的变化价格
	private double ticketchangePrice;
	//当前的计算形式(0代表抵扣价格，1代表支付券价格，2代表洗车卡)
	private int type;
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public double getInprice() {
		return inprice;
	}
	public void setInprice(double inprice) {
		this.inprice = inprice;
	}
	public double getCountPrice() {
		return countPrice;
	}
	public void setCountPrice(double countPrice) {
		this.countPrice = countPrice;
	}
	/**
	 * ticketPrice is recorded only for vouchers and reported as the voucher price in the order
	 * summary; caculate never reads it.
	 */
	public double getTicketPrice() {
		return ticketPrice;
	}
	public void setTicketPrice(double ticketPrice) {
		this.ticketPrice = ticketPrice;
	}
	public double getTicketOutPrice() {
		return ticketOutPrice;
	}
	public void setTicketOutPrice(double ticketOutPrice) {
		this.ticketOutPrice = ticketOutPrice;
	}
	/**
	 * inchangePrice holds the summed add-on prices from handleProducts and is added to the result
	 * under every pricing type.
	 */
	public double getInchangePrice() {
		return inchangePrice;
	}
	public void setInchangePrice(double inchangePrice) {
		this.inchangePrice = inchangePrice;
	}
	/**
	 * ticketchangePrice is the amount caculate actually uses: the voucher value for types 0 and 1,
	 * zero for a card.
	 */
	public double getTicketchangePrice() {
		return ticketchangePrice;
	}
	public void setTicketchangePrice(double ticketchangePrice) {
		this.ticketchangePrice = ticketchangePrice;
	}
	
}
