package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 消息
 */
public class MessageItemModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type; // 推送类型

	private String key; // 文章ID或订单号

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
