/*
 * Describes one goods item as it appears in listings, linking the item to an activity ID and
 * carrying its name, image and price. EnterpriseInfoPage, QbspInfo and SjsyInfo each hold lists of
 * it.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 商品信息
 */
public class GoodsInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String goods_id; // 商品ID

	private String active_id; // 活动ID

	private String goods_name; // 商品名称

	private String goods_img; // 商品图片

	/**
	 * The price is text, so any arithmetic needs parsing first; it is null until set.
	 */
	private String sell_price; // 销售价格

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

	public String getSell_price() {
		return sell_price;
	}

	public void setSell_price(String sell_price) {
		this.sell_price = sell_price;
	}
}
