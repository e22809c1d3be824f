/*
 * Holds one name-and-value line of an order's details; SubmitOrderModel carries a list of these,
 * and both parts are plain strings.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 订单明细项
 */
public class KeyValueModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String attrName; // 名称

	private String attrValue; // 值

	public String getAttrName() {
		return attrName;
	}

	public void setAttrName(String attrName) {
		this.attrName = attrName;
	}

	public String getAttrValue() {
		return attrValue;
	}

	public void setAttrValue(String attrValue) {
		this.attrValue = attrValue;
	}
}
