/*
 * Wraps one page of group-buy goods, held as SpellGroupInfo items, with the current page and total
 * page count.
 */
package com.yn.yjt.model;

import java.io.Serializable;
import java.util.List;

/**
 * 拼团商品页
 */
public class SpellGoodsPage implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The list is stored as given without copying; null until set.
	 */
	private List<SpellGroupInfo> goods; // 商品

	private int currentPage; // 当前页

	private int totalPage; // 总页数

	public List<SpellGroupInfo> getGoods() {
		return goods;
	}

	public void setGoods(List<SpellGroupInfo> goods) {
		this.goods = goods;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
}
