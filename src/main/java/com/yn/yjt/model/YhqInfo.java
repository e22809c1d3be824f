/*
 * Serializable coupon record: the issuing seller, face value, minimum spend, validity window,
 * whether the user has claimed it, and a QR code string. Every field is a string, including the
 * amounts, times and claim state, so callers parse or compare them as text.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 优惠券
 */
public class YhqInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String promotion_id; // 优惠券ID

	private String seller_id; // 商家ID

	private String seller_name; // 商家名称

	private String amount; // 面额

	/**
	 * Per its note, the order total the coupon needs before it applies; as text, "100" and "99.5"
	 * must be parsed to compare numerically.
	 */
	private String totalAmount; // 满多少可用

	/**
	 * Start and end times are unparsed strings whose format is whatever the setter was given.
	 */
	private String start_time; // 开始时间

	private String end_time; // 结束时间

	/**
	 * The note defines only "1" as claimed; comparing as "1".equals(receiveState) treats a null
	 * state as not claimed without an exception.
	 */
	private String receiveState; // 领取状态 1已领取

	private String qrcode; // 二维码

	public String getPromotion_id() {
		return promotion_id;
	}

	public void setPromotion_id(String promotion_id) {
		this.promotion_id = promotion_id;
	}

	public String getSeller_id() {
		return seller_id;
	}

	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}

	public String getSeller_name() {
		return seller_name;
	}

	public void setSeller_name(String seller_name) {
		this.seller_name = seller_name;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getReceiveState() {
		return receiveState;
	}

	public void setReceiveState(String receiveState) {
		this.receiveState = receiveState;
	}

	public String getQrcode() {
		return qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}
}
