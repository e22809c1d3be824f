/*
 * Serializable holder for the user's current bank card: card id and number, owning user, card
 * type, customer name, identity document number, phone number and SMS limit, all stored as strings
 * with plain accessors.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 当前银行卡信息
 */
public class BankInfoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String accId; // 卡ID

	private String accNo; // 卡号

	private String userId; // 用户ID

	private String accType; // 卡类型

	private String custname; // 客户名字

	/**
	 * Serializing the object writes this field, along with the card number and phone number.
	 */
	private String idNo; // 证件号

	private String phone; // 手机号

	/**
	 * The limit is text, so it has to be parsed before it is compared with any amount.
	 */
	private String smsLimit; // 短信限额

	public String getAccId() {
		return accId;
	}

	public void setAccId(String accId) {
		this.accId = accId;
	}

	public String getAccNo() {
		return accNo;
	}

	public void setAccNo(String accNo) {
		this.accNo = accNo;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAccType() {
		return accType;
	}

	public void setAccType(String accType) {
		this.accType = accType;
	}

	public String getCustname() {
		return custname;
	}

	public void setCustname(String custname) {
		this.custname = custname;
	}

	public String getIdNo() {
		return idNo;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSmsLimit() {
		return smsLimit;
	}

	public void setSmsLimit(String smsLimit) {
		this.smsLimit = smsLimit;
	}
}
