/*
 * Carries the data for placing one order: a list of KeyValueModel detail entries plus member,
 * payment, shipping and agent codes, all as strings. Accessors only read or replace fields, with
 * no checks on the codes or the list.
 */
package com.yn.yjt.model;

import java.io.Serializable;
import java.util.List;

public class SaveOrderModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<KeyValueModel> details;	//产品ID-数量
	private String memberNo;				//会员账号
	private String payMethod;				//支付方式
	private String sproId;					//发货方式(3-平台；6-直供)
	private String agentMemberNo;			//联采会员编号
	
	
	public String getPayMethod() {
		return payMethod;
	}

	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}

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

	public List<KeyValueModel> getDetails() {
		return details;
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list change what this order
	 * carries.
	 */
	public void setDetails(List<KeyValueModel> details) {
		this.details = details;
	}

	public String getAgentMemberNo() {
		return agentMemberNo;
	}

	public void setAgentMemberNo(String agentMemberNo) {
		this.agentMemberNo = agentMemberNo;
	}
	
}
