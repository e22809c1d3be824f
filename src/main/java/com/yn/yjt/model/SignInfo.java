/*
 * Holds check-in data: a point total, today's check-in state, and the dates already checked in as
 * a list of SignTime entries.
 */
package com.yn.yjt.model;

import java.io.Serializable;
import java.util.List;

/**
 * 签到信息
 */
public class SignInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Text here, unlike the int points in MemberModel.
	 */
	private String point; // 积分

	private String state; // 今日签到状态

	private List<SignTime> signTimes; // 签到日期

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public List<SignTime> getSignTimes() {
		return signTimes;
	}

	public void setSignTimes(List<SignTime> signTimes) {
		this.signTimes = signTimes;
	}
}
