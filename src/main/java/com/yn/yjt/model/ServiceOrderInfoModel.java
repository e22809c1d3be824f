/*
 * Wraps one page of the user's service orders together with a total amount and total count, plus
 * the current page number and the total page count.
 */
package com.yn.yjt.model;

import java.io.Serializable;
import java.util.List;

/**
 * 我的服务订单页
 */
public class ServiceOrderInfoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ServiceOrderItemModel> lstServiceItem; // 订单

	/**
	 * An int with no unit stated here; an unset value reads 0.
	 */
	private int totalAmount; // 总金额

	/**
	 * Not checked against the size of the list.
	 */
	private int totalNum; // 总笔数

	private int currentPage; // 当前页

	private int totalPage; // 总页数

	public List<ServiceOrderItemModel> getLstServiceItem() {
		return lstServiceItem;
	}

	public void setLstServiceItem(List<ServiceOrderItemModel> lstServiceItem) {
		this.lstServiceItem = lstServiceItem;
	}

	public int getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(int totalAmount) {
		this.totalAmount = totalAmount;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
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
