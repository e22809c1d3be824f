/*
 * Holds one customer-service QQ number as a string; null until set.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 客服QQ
 */
public class QqInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String qq; // QQ号

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}
}
