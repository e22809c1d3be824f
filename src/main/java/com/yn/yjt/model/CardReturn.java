/*
 * Serializable model of a user's bank cards, read with fastjson annotations: a list of Card
 * entries, plus a nested CardInfo type that groups phone, ID number, name, balance and cards. Card
 * maps capitalized JSON keys onto lower-case fields, and the toString methods join card details
 * for display or logging.
 */
package com.yn.yjt.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 用户当前银行卡信息
 */
public class CardReturn implements Serializable {
	/**
	 * Card list that toString walks; it must be non-null before toString is called, or size()
	 * throws.
	 */
	private List<Card> row;

	public static class CardInfo implements Serializable {

		private String Phone;

		private List<Card> cards;

		private String IdNo; // 证件号

		private String CustName;// 客户名字

		/**
		 * The balance is a float, unlike the card limits, which are strings.
		 */
		private float Balance; // 当天余额

		public float getBalance() {
			return Balance;
		}

		public void setBalance(float balance) {
			Balance = balance;
		}

		public String getCustName() {
			return CustName;
		}

		public void setCustName(String custName) {
			CustName = custName;
		}

		public String getIdNo() {
			return IdNo;
		}

		public void setIdNo(String idNo) {
			IdNo = idNo;
		}

		public String getPhone() {
			return Phone;
		}

		public void setPhone(String phone) {
			Phone = phone;
		}

		public List<Card> getCards() {
			return cards;
		}

		public void setCards(List<Card> cards) {
			this.cards = cards;
		}
	}

	@Override
	public String toString() {
		Card card;
		String ss = "";
		// Appends each card's toString with no separator; for example, two cards give "Card
		// [...]Card [...]".
		for (int i = 0; i < row.size(); i++) {
			card = row.get(i);
			ss = ss + card.toString();
		}
		return "CardReturn [row=" + ss + ", customer=" + "]";
	}

	public List<Card> getRow() {
		return row;
	}

	public void setRow(List<Card> row) {
		this.row = row;
	}

	public static class Card implements Serializable {

		/**
		 * The JSONField names bind keys such as "AccId" and "TdLimit" to these fields; status has
		 * no annotation, so it uses fastjson's default "status" key.
		 */
		@JSONField(name = "AccId")
		private String accId;// 存管id
		@JSONField(name = "AccNo")
		private String accNo; // 银行卡号
		private String status; // 银行卡状态
		@JSONField(name = "OneLimit")
		private String oneLimit; // 单笔限额
		@JSONField(name = "SMSLimit")
		private String smsLimit; // 短信限额
		@JSONField(name = "TdLimit")
		private String tdLimit; // 当日限额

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

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getOneLimit() {
			return oneLimit;
		}

		public void setOneLimit(String oneLimit) {
			this.oneLimit = oneLimit;
		}

		public String getTdLimit() {
			return tdLimit;
		}

		public void setTdLimit(String tdLimit) {
			this.tdLimit = tdLimit;
		}

		public String getSmsLimit() {
			return smsLimit;
		}

		public void setSmsLimit(String smsLimit) {
			this.smsLimit = smsLimit;
		}

		@Override
		public String toString() {
			return "Card [accId=" + accId + ", accNo=" + accNo + ", status="
					+ status + ", oneLimit=" + oneLimit + ", smsLimit="
					+ smsLimit + ", tdLimit=" + tdLimit + "]";
		}

	}
}
