package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 限时抢购商品
 */
public class BuyTime implements Serializable {

	private static final long serialVersionUID = 1L;

	private String goods_id; // 商品ID

	private String active_id; // 活动ID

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
}
