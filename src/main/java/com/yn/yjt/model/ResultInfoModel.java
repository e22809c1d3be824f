/*
 * Carries an API call's outcome as a success flag plus a message; the flag is false until set.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 接口返回结果（msg）
 */
public class ResultInfoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean success; // 是否成功

	private String msg; // 提示信息

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
