/*
 * Holds a member representative's name and member number as strings, the same pair of fields
 * MemberInfoModel carries in the other order.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 会员代表
 */
public class MemReprModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name; // 姓名

	private String memberNo; // 会员号

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMemberNo() {
		return memberNo;
	}

	public void setMemberNo(String memberNo) {
		this.memberNo = memberNo;
	}
}
