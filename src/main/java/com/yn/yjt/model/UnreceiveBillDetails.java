/*
 * Serializable pair of transaction time and amount for one unsettled entry listed by
 * UnreceiveBill, both held as strings.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 未出账明细
 */
public class UnreceiveBillDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	private String payTime; // 交易时间

	/**
	 * The accessors follow this upper-case name as getAMT and setAMT.
	 */
	private String AMT; // 金额

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getAMT() {
		return AMT;
	}

	public void setAMT(String AMT) {
		this.AMT = AMT;
	}
}
