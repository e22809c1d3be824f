/*
 * Wraps one page of a list of any type T with the current page and total page count, a generic
 * form of the per-type page classes here.
 */
package com.yn.yjt.model;

import java.io.Serializable;
import java.util.List;

/**
 * 分页列表
 */
public class ResponsePageModel<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<T> lstResponse; // 列表数据

	private int currentPage; // 当前页

	/**
	 * Both counters default to 0, and nothing ties currentPage to totalPage.
	 */
	private int totalPage; // 总页数

	public List<T> getLstResponse() {
		return lstResponse;
	}

	public void setLstResponse(List<T> lstResponse) {
		this.lstResponse = lstResponse;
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
