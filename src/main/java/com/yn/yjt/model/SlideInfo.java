/*
 * Describes one home-page carousel slide: its image, a type saying whether it points at goods or
 * at a seller, and the matching ID.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 首页轮播图
 */
public class SlideInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String img; // 图片

	private String type; // 类型 0商品 1商家

	/**
	 * Read together with type to know what this ID names.
	 */
	private String id; // 商品或商家ID

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
