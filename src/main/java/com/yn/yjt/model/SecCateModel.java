/*
 * Holds a second-level goods category as a string ID and name, with the same fields as FenLeiInfo.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 商品二级分类
 */
public class SecCateModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cat_id; // 分类ID

	private String cat_name; // 分类名称

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}
}
