/*
 * One page of nearby topics: the list of NearByGoodsBean entries plus the current and total page
 * numbers, which a caller compares to decide whether another page can be requested.
 */
package com.yn.yjt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 附近专题页
 */
public class NearByBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<NearByGoodsBean> data; // 专题

	/**
	 * Both page fields are ints that stay 0 until set.
	 */
	private int currentPage; // 当前页

	private int totalPage; // 总页数

	public List<NearByGoodsBean> getData() {
		return data;
	}

	public void setData(List<NearByGoodsBean> data) {
		this.data = data;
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
