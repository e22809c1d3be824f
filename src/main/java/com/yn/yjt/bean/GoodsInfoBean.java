/*
 * Serializable holder for one goods line inside an order: name, image, spec text, unit price and
 * quantity, all kept as strings with plain getters and setters; OrderListBean holds a list of
 * these.
 */
package com.yn.yjt.bean;

import java.io.Serializable;

/**
 * 订单商品
 */
public class GoodsInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String goods_name; // 商品名称

	private String goods_img; // 商品图片

	private String specInfo; // 规格

	/**
	 * Price and quantity are strings, so any total must be computed by parsing them first.
	 */
	private String goods_price; // 单价

	private String goods_nums; // 数量

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public String getSpecInfo() {
		return specInfo;
	}

	public void setSpecInfo(String specInfo) {
		this.specInfo = specInfo;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getGoods_nums() {
		return goods_nums;
	}

	public void setGoods_nums(String goods_nums) {
		this.goods_nums = goods_nums;
	}
}
