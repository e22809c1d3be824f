/*
 * Describes one of the user's one-yuan purchase orders: goods name and image, creation time, order
 * number, a QR code string and a numeric status. OneBuyPage holds a list of these, and
 * SpellOrderInfo has the same fields plus a group price.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 我的一元购订单
 */
public class OneBuyOrderInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String goods_name; // 商品名称

	private String goods_image; // 商品图片

	private String create_time; // 下单时间

	private String order_no; // 订单号

	private String qrcode; // 二维码

	/**
	 * Status codes are not defined in this class; an unset value reads 0.
	 */
	private int status; // 状态

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_image() {
		return goods_image;
	}

	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getQrcode() {
		return qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
