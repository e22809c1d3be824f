/*
 * Describes one order item by a string key and a transaction type, with a boolean amount flag that
 * is false until set.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 订单项
 */
public class OrderItemModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean bTransAmount; // 是否金额项

	private String key; // 键

	/**
	 * Free text; no allowed values are checked here.
	 */
	private String transType; // 交易类型

	public boolean isbTransAmount() {
		return bTransAmount;
	}

	public void setbTransAmount(boolean bTransAmount) {
		this.bTransAmount = bTransAmount;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTransType() {
		return transType;
	}

	public void setTransType(String transType) {
		this.transType = transType;
	}
}
