/*
 * Serializable holder for an account balance, withdrawable amount and SMS limit, all kept as the
 * strings that were set, with no parsing or checks, so any arithmetic needs the caller to convert
 * them.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 金额信息
 * 提现信息
 */
public class AmountInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String totalAmount; //账户余额
	private String usebleAmount;// 可提金额
	private String limitSms; //短信限额
	public String getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}
	public String getUsebleAmount() {
		return usebleAmount;
	}
	public void setUsebleAmount(String usebleAmount) {
		this.usebleAmount = usebleAmount;
	}
	public String getLimitSms() {
		return limitSms;
	}
	public void setLimitSms(String limitSms) {
		this.limitSms = limitSms;
	}

}
