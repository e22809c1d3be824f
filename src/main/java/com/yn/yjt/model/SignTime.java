/*
 * Wraps one check-in date as a string, with no date format enforced here.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 签到日期
 */
public class SignTime implements Serializable {

	private static final long serialVersionUID = 1L;

	private String time; // 日期

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
