/*
 * Wraps one page of goods for the all-goods listing with the current page and total page count,
 * the same shape as EnterpriseInfoPage.
 */
package com.yn.yjt.model;

import java.io.Serializable;
import java.util.List;

/**
 * 全部商品页
 */
public class QbspInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the caller's list as given; null until set.
	 */
	private List<GoodsInfo> goods; // 商品

	private int currentPage; // 当前页

	private int totalPage; // 总页数

	public List<GoodsInfo> getGoods() {
		return goods;
	}

	public void setGoods(List<GoodsInfo> goods) {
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
