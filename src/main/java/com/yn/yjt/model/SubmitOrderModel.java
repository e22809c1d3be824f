/*
 * Gathers what a payment order submission needs: product ID, member number, amount, payee, a list
 * of name-value detail lines and the payment method. Every scalar is a string, so the amount is
 * neither validated nor parsed here.
 */
package com.yn.yjt.model;

import java.io.Serializable;
import java.util.List;

/**
 * 提交订单（缴费）
 */
public class SubmitOrderModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sproId; // 产品ID

	private String memberNo; // 会员号

	private String amount; // 金额

	private String payee; // 收款方

	/**
	 * Each entry is a KeyValueModel; the list is kept by reference and is null until set.
	 */
	private List<KeyValueModel> details; // 订单明细

	private String payMethod; // 支付方式

	public String getSproId() {
		return sproId;
	}

	public void setSproId(String sproId) {
		this.sproId = sproId;
	}

	public String getMemberNo() {
		return memberNo;
	}

	public void setMemberNo(String memberNo) {
		this.memberNo = memberNo;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getPayee() {
		return payee;
	}

	public void setPayee(String payee) {
		this.payee = payee;
	}

	public List<KeyValueModel> getDetails() {
		return details;
	}

	public void setDetails(List<KeyValueModel> details) {
		this.details = details;
	}

	public String getPayMethod() {
		return payMethod;
	}

	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}
}
