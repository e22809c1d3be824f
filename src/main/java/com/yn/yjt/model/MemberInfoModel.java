/*
 * Holds a member's number and name as two strings with plain getters and setters; unset fields
 * read as null.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 会员信息
 */
public class MemberInfoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String memberNo; // 会员号
	private String name; // 姓名

	public String getMemberNo() {
		return memberNo;
	}

	public void setMemberNo(String memberNo) {
		this.memberNo = memberNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
