/*
 * Serializable holder for one bill: number, date, amount, status and credit id, all stored as
 * strings.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 账单
 */
public class BillDetailsInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String no; // 账单号

	private String date; // 账单日期

	private String balance; // 金额

	/**
	 * Status is a string code, with "0" meaning unpaid according to the field note, so compare it
	 * with equals rather than as a number.
	 */
	private String states; // 状态 0未还

	private String sxId; // 授信ID

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getStates() {
		return states;
	}

	public void setStates(String states) {
		this.states = states;
	}

	public String getSxId() {
		return sxId;
	}

	public void setSxId(String sxId) {
		this.sxId = sxId;
	}
}
