/*
 * Describes one pushed message: its push type, a key that points at an article or an order, a
 * title, a body and a time. All five are strings, so the time is not a parsed date.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 消息
 */
public class MessageItemModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type; // 推送类型

	/**
	 * Which of the two the key names is told by type.
	 */
	private String key; // 文章ID或订单号

	private String title; // 标题

	private String content; // 内容

	private String time; // 时间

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
