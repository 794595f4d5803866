/*
 * Mutable holder for the merchant settings and order details that AliPay.pay reads to build and
 * sign a request. Each getter returns its field exactly as set, or null if it was never set.
 */
package com.zxy.alipay;

public class PayInfo {
	/**
	 * private_key must be Base64 PKCS#8 RSA, because AliPay decodes it that way. input_charset and
	 * sign_type are copied verbatim into the request, and seller_email becomes its seller_id
	 * value.
	 */
	private String ali_public_key, private_key, input_charset, partner, seller_email, sign_type;
	/**
	 * These fill out_trade_no, subject, body, total_fee and notify_url in the request. money is
	 * text and is copied unchanged, so its number format is the caller's choice.
	 */
	private String orderId, goodsName, goodsInstruction, money, notifyURL;

	public void setAli_public_key(String ali_public_key) {
		this.ali_public_key = ali_public_key;
	}

	public String getPrivate_key() {
		return private_key;
	}

	public void setPrivate_key(String private_key) {
		this.private_key = private_key;
	}

	public String getInput_charset() {
		return input_charset;
	}

	public void setInput_charset(String input_charset) {
		this.input_charset = input_charset;
	}

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String getSeller_email() {
		return seller_email;
	}

	public void setSeller_email(String seller_email) {
		this.seller_email = seller_email;
	}

	public String getSign_type() {
		return sign_type;
	}

	public void setSign_type(String sign_type) {
		this.sign_type = sign_type;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsInstruction() {
		return goodsInstruction;
	}

	public void setGoodsInstruction(String goodsInstruction) {
		this.goodsInstruction = goodsInstruction;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getNotifyURL() {
		return notifyURL;
	}

	public void setNotifyURL(String notifyURL) {
		this.notifyURL = notifyURL;
	}
}
