/*
 * Serializable recommended-goods entry with a name, an image reference, a sale price and a time
 * value.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 推荐商品
 */
public class YjspInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String goods_name; // 商品名称

	private String goods_img; // 商品图片

	/**
	 * Price is text and must be parsed before any calculation.
	 */
	private String sell_price; // 售价

	/**
	 * A count of seconds per its note, but held as a string, so it must be parsed before
	 * arithmetic.
	 */
	private String time; // 时间（秒）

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

	public String getSell_price() {
		return sell_price;
	}

	public void setSell_price(String sell_price) {
		this.sell_price = sell_price;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
