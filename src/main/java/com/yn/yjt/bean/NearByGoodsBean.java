/*
 * Serializable holder for one nearby topic entry: its id and picture, both strings, read and
 * written through plain accessors.
 */
package com.yn.yjt.bean;

import java.io.Serializable;

/**
 * 附近专题
 */
public class NearByGoodsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id; // 专题ID

	private String pic; // 专题图片

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
