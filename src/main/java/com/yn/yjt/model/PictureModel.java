/*
 * Pairs a title with an image whose type T the caller chooses, such as a resource ID or an
 * address.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 图标（标题+图片）
 */
public class PictureModel<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title; // 标题

	private T image; // 图片（资源ID或地址）

	/**
	 * The only constructor, so both values are supplied at creation; the setters can replace them
	 * later.
	 */
	public PictureModel(String title, T image) {
		this.title = title;
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public T getImage() {
		return image;
	}

	public void setImage(T image) {
		this.image = image;
	}
}
