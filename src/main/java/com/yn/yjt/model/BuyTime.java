/*
 * Serializable holder for one flash-sale item: goods id, sale activity id, name, image and sale
 * price, all stored as strings.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 限时抢购商品
 */
public class BuyTime implements Serializable {

	private static final long serialVersionUID = 1L;

	private String goods_id; // 商品ID

	private String active_id; // 活动ID

	private String goods_name; // 商品名称

	private String goods_img; // 商品图片

	/**
	 * The sale price is a string, so parse it before doing arithmetic or comparisons.
	 */
	private String price; // 抢购价

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getActive_id() {
		return active_id;
	}

	public void setActive_id(String active_id) {
		this.active_id = active_id;
	}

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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
