/*
 * Serializable result for the unsettled-bill screen: the not-yet-billed entries plus a date, a
 * total amount and a page count. Date and total are kept as strings, so callers must parse them
 * before any date or number arithmetic.
 */
package com.yn.yjt.model;

import java.io.Serializable;
import java.util.List;

/**
 * 未出账单页
 */
public class UnreceiveBill implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<UnreceiveBillDetails> unSettledBillInfo; // 未出账明细

	private String date; // 日期

	private String totalAmt; // 总金额

	/**
	 * Defaults to 0 until the setter is called.
	 */
	private int totalPage; // 总页数

	public List<UnreceiveBillDetails> getUnSettledBillInfo() {
		return unSettledBillInfo;
	}

	public void setUnSettledBillInfo(List<UnreceiveBillDetails> unSettledBillInfo) {
		this.unSettledBillInfo = unSettledBillInfo;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTotalAmt() {
		return totalAmt;
	}

	public void setTotalAmt(String totalAmt) {
		this.totalAmt = totalAmt;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
}
