/*
 * Wraps one page of FavoriteModel entries with the current page number and the total page count.
 */
package com.yn.yjt.model;

import java.io.Serializable;
import java.util.List;

/**
 * 我的收藏页
 */
public class FavoritePageModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The setter keeps the caller's list reference, so the list may be null or shared with the
	 * caller.
	 */
	private List<FavoriteModel> favorite; // 收藏

	private int currentPage; // 当前页

	private int totalPage; // 总页数

	public List<FavoriteModel> getFavorite() {
		return favorite;
	}

	public void setFavorite(List<FavoriteModel> favorite) {
		this.favorite = favorite;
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
