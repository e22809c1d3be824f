/*
 * Builds a seller's home page from one ShopInfo, a list of coupons and a list of GoodsInfo items,
 * all of them null until set.
 */
package com.yn.yjt.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商家首页
 */
public class SjsyInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private ShopInfo shop; // 店铺

	/**
	 * Each setter stores the reference it is given without copying.
	 */
	private List<YhqInfo> promotion; // 优惠券

	private List<GoodsInfo> goods; // 商品

	public ShopInfo getShop() {
		return shop;
	}

	public void setShop(ShopInfo shop) {
		this.shop = shop;
	}

	public List<YhqInfo> getPromotion() {
		return promotion;
	}

	public void setPromotion(List<YhqInfo> promotion) {
		this.promotion = promotion;
	}

	public List<GoodsInfo> getGoods() {
		return goods;
	}

	public void setGoods(List<GoodsInfo> goods) {
		this.goods = goods;
	}
}
