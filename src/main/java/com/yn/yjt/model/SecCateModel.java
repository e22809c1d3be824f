package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 商品二级分类
 */
public class SecCateModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cat_id; // 分类ID

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}
}
