/*
 * Wraps the user's one-yuan purchase orders in a single list, without the page counters the other
 * page types carry.
 */
package com.yn.yjt.model;

import java.io.Serializable;
import java.util.List;

/**
 * 我的一元购订单页
 */
public class OneBuyPage implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<OneBuyOrderInfo> goods; // 订单

	public List<OneBuyOrderInfo> getGoods() {
		return goods;
	}

	public void setGoods(List<OneBuyOrderInfo> goods) {
		this.goods = goods;
	}
}
