/*
 * Serializable snapshot of the logged-in user's identity and account details, with plain getters
 * and setters and no checks on any value.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 登录用户基本信息
 */
public class UserBaseInfoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String user_id; // 商城用户ID

	private String misname; // 钱包用户ID

	/**
	 * Discount is kept as text, so it must be parsed before use in a price calculation.
	 */
	private String discount; // 折扣

	private String head_icon; // 头像

	/**
	 * The note names only 0 and 1; the int is not range-checked, so any other value passes through
	 * unchanged.
	 */
	private int type; // 用户类型 0个人 1企业

	/**
	 * No status codes for licence review are defined here; the field reads 0 if never set.
	 */
	private int license_state; // 执照审核状态

	/**
	 * Kept apart from type: type separates personal from company accounts, while this holds the
	 * member type. Both default to 0.
	 */
	private int userType; // 会员类型

	private String memberNo; // 会员号

	private String mobile; // 手机号

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getMisname() {
		return misname;
	}

	public void setMisname(String misname) {
		this.misname = misname;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getHead_icon() {
		return head_icon;
	}

	public void setHead_icon(String head_icon) {
		this.head_icon = head_icon;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getLicense_state() {
		return license_state;
	}

	public void setLicense_state(int license_state) {
		this.license_state = license_state;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getMemberNo() {
		return memberNo;
	}

	public void setMemberNo(String memberNo) {
		this.memberNo = memberNo;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
