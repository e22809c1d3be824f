/*
 * One page of goods within a topic: the GoodsInfo list, the TopicBean carrying the topic's title,
 * and the current and total page numbers used for paging.
 */
package com.yn.yjt.bean;

import com.yn.yjt.model.GoodsInfo;
import java.io.Serializable;
import java.util.List;

/**
 * 专题商品页
 */
public class NearByGoodsListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<GoodsInfo> data; // 商品

	private TopicBean topic; // 专题

	/**
	 * The page numbers are ints that stay 0 until set, so an unset page reads as page 0 of 0.
	 */
	private int currentPage; // 当前页

	private int totalPage; // 总页数

	public List<GoodsInfo> getData() {
		return data;
	}

	public void setData(List<GoodsInfo> data) {
		this.data = data;
	}

	public TopicBean getTopic() {
		return topic;
	}

	public void setTopic(TopicBean topic) {
		this.topic = topic;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
}
