/*
 * Serializable holder for one shop order: its ids and number, seller, order state, payment status,
 * amount, pickup QR code, and the list of GoodsInfoBean lines it contains. Every value except the
 * goods list is a string, so state and payment codes are compared as text and the amount must be
 * parsed before any arithmetic.
 */
package com.yn.yjt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商城订单
 */
public class OrderListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String order_id; // 订单ID

	private String order_no; // 订单号

	private String seller_id; // 商家ID

	private String seller_name; // 商家名称

	/**
	 * Order state and payment status are separate fields, so each is read and checked on its own.
	 */
	private String state; // 订单状态

	private String pay_status; // 支付状态

	private String orderAmount; // 订单金额

	private String qrcode; // 提货二维码

	/**
	 * The list is stored exactly as passed to the setter, without a copy; a new instance holds
	 * null here until setGoods_info is called.
	 */
	private List<GoodsInfoBean> goods_info; // 商品

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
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

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPay_status() {
		return pay_status;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getQrcode() {
		return qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public List<GoodsInfoBean> getGoods_info() {
		return goods_info;
	}

	public void setGoods_info(List<GoodsInfoBean> goods_info) {
		this.goods_info = goods_info;
	}
}
