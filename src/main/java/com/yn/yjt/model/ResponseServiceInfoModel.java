/*
 * Wraps one page of ServiceItemModel entries with the current and total page counts, the same
 * shape ResponsePageModel gives generically.
 */
package com.yn.yjt.model;

import java.io.Serializable;
import java.util.List;

/**
 * 服务列表页
 */
public class ResponseServiceInfoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The setter stores the caller's list reference without copying; null until set.
	 */
	private List<ServiceItemModel> lstServiceItem; // 服务

	private int currentPage; // 当前页

	private int totalPage; // 总页数

	public List<ServiceItemModel> getLstServiceItem() {
		return lstServiceItem;
	}

	public void setLstServiceItem(List<ServiceItemModel> lstServiceItem) {
		this.lstServiceItem = lstServiceItem;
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
