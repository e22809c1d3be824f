/*
 * One page of bills: the list of BillDetailsInfo entries and the total page count. There is no
 * current-page field, so the caller keeps track of which page it asked for.
 */
package com.yn.yjt.model;

import java.io.Serializable;
import java.util.List;

/**
 * 账单列表页
 */
public class BillInfos implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<BillDetailsInfo> billInfos; // 账单

	private int totalPage; // 总页数

	public List<BillDetailsInfo> getBillInfos() {
		return billInfos;
	}

	public void setBillInfos(List<BillDetailsInfo> billInfos) {
		this.billInfos = billInfos;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
}
