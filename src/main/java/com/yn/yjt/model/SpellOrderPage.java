/*
 * Holds the user's group-buy orders in one list with no page counters, matching the shape of
 * OneBuyPage.
 */
package com.yn.yjt.model;

import java.io.Serializable;
import java.util.List;

/**
 * 我的拼团订单页
 */
public class SpellOrderPage implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<SpellOrderInfo> goods; // 订单

	public List<SpellOrderInfo> getGoods() {
		return goods;
	}

	public void setGoods(List<SpellOrderInfo> goods) {
		this.goods = goods;
	}
}
