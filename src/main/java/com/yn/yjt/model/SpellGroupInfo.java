/*
 * Describes one group-buy goods item: goods and activity IDs, name, image and group price. It
 * follows GoodsInfo's shape but names its image goods_image and its price groups_price.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 拼团商品
 */
public class SpellGroupInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String goods_id; // 商品ID

	private String active_id; // 活动ID

	private String goods_name; // 商品名称

	private String goods_image; // 商品图片

	/**
	 * Kept as a string, so it must be parsed before any price arithmetic.
	 */
	private String groups_price; // 拼团价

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

	public String getGoods_image() {
		return goods_image;
	}

	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}

	public String getGroups_price() {
		return groups_price;
	}

	public void setGroups_price(String groups_price) {
		this.groups_price = groups_price;
	}
}
