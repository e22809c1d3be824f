/*
 * Wraps one page of MessageItemModel entries with the current page number and the total page
 * count.
 */
package com.yn.yjt.model;

import java.io.Serializable;
import java.util.List;

/**
 * 消息页
 */
public class MessageInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stored by reference as given; null until set.
	 */
	private List<MessageItemModel> data; // 消息

	private int currentPage; // 当前页

	private int totalPage; // 总页数

	public List<MessageItemModel> getData() {
		return data;
	}

	public void setData(List<MessageItemModel> data) {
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
