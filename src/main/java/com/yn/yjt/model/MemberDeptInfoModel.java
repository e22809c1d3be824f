/*
 * Declares a serializable type that holds no fields beyond its version ID.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 会员所属部门信息
 */
public class MemberDeptInfoModel implements Serializable {

	private static final long serialVersionUID = 1L;
}
