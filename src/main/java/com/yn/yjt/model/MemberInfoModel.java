package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 会员信息
 */
public class MemberInfoModel implements Serializable {

	private static final long serialVersionUID = 1L;
}
