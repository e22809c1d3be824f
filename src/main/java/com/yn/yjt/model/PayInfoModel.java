/*
 * Holds an electricity account's arrears: account number, account name, amount owed and months
 * owed. All four are strings, so the amount and the month count must be parsed before any
 * arithmetic.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 电费欠费信息
 */
public class PayInfoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String payNum; // 户号

	private String payName; // 户名

	private String qryFee; // 欠费金额

	private String months; // 欠费月数

	public String getPayNum() {
		return payNum;
	}

	public void setPayNum(String payNum) {
		this.payNum = payNum;
	}

	public String getPayName() {
		return payName;
	}

	public void setPayName(String payName) {
		this.payName = payName;
	}

	public String getQryFee() {
		return qryFee;
	}

	public void setQryFee(String qryFee) {
		this.qryFee = qryFee;
	}

	public String getMonths() {
		return months;
	}

	public void setMonths(String months) {
		this.months = months;
	}
}
