/*
 * Holds a service order's detail address as a string and its state as an int that reads 0 until
 * set.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 服务订单详情
 */
public class SerOrderDetailInfoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url; // 详情地址

	private int state; // 订单状态

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
