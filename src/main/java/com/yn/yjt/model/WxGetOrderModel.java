/*
 * Serializable holder for the reply to a WeChat Pay unified order: business result, return message
 * and prepay ID.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 微信统一下单结果
 */
public class WxGetOrderModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String result_code; // 业务结果

	private String return_msg; // 返回信息

	/**
	 * Matches the prepayId field that WXPayReqModel carries in the same WeChat payment flow.
	 */
	private String prepay_id; // 预支付ID

	public String getResult_code() {
		return result_code;
	}

	public void setResult_code(String result_code) {
		this.result_code = result_code;
	}

	public String getReturn_msg() {
		return return_msg;
	}

	public void setReturn_msg(String return_msg) {
		this.return_msg = return_msg;
	}

	public String getPrepay_id() {
		return prepay_id;
	}

	public void setPrepay_id(String prepay_id) {
		this.prepay_id = prepay_id;
	}
}
