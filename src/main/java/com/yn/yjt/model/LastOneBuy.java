/*
 * Describes the previous one-yuan purchase round for one goods item: the item and activity IDs,
 * its image and name, the winner's name and phone, and a flag saying whether anyone won. Every
 * field except the flag is a string that stays null until set.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 上期一元购
 */
public class LastOneBuy implements Serializable {

	private static final long serialVersionUID = 1L;

	private String goods_id; // 商品ID

	private String active_id; // 活动ID

	private String goods_image; // 商品图片

	private String goods_name; // 商品名称

	private String lucky_name; // 中奖人

	private String lucky_mobile; // 中奖人手机

	/**
	 * As an int it starts at 0 if never set, which matches neither of the two documented values.
	 */
	private int success; // 1有人中奖 2无人中奖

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

	public String getGoods_image() {
		return goods_image;
	}

	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getLucky_name() {
		return lucky_name;
	}

	public void setLucky_name(String lucky_name) {
		this.lucky_name = lucky_name;
	}

	public String getLucky_mobile() {
		return lucky_mobile;
	}

	public void setLucky_mobile(String lucky_mobile) {
		this.lucky_mobile = lucky_mobile;
	}

	public int getSuccess() {
		return success;
	}

	public void setSuccess(int success) {
		this.success = success;
	}
}
