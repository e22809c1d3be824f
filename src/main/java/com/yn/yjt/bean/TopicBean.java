/*
 * Serializable holder for a topic's title, nested in NearByGoodsListBean as that page's topic.
 */
package com.yn.yjt.bean;

import java.io.Serializable;

/**
 * 专题
 */
public class TopicBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title; // 标题

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
