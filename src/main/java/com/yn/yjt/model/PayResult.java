/*
 * Holds a payment result as status, result and memo strings, and toString joins all three into one
 * line.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 支付宝支付结果
 */
public class PayResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String resultStatus; // 状态码 9000成功

	private String result; // 结果

	private String memo; // 说明

	public String getResultStatus() {
		return resultStatus;
	}

	public void setResultStatus(String resultStatus) {
		this.resultStatus = resultStatus;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	/**
	 * For resultStatus "9000", memo "ok" and result unset, this returns
	 * resultStatus={9000};memo={ok};result={null}, since string concatenation prints a null field
	 * as null.
	 */
	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
