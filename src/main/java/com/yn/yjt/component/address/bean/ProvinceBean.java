/*
 * Serializable first-level picker item with a numeric id and a name; getPickerViewText supplies
 * the name as its label on wheel one of OptionsPickerView.
 */
package com.yn.yjt.component.address.bean;

import java.io.Serializable;

/**
 * 省份
 */
public class ProvinceBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id; // 序号

	private String name; // 名称

	/**
	 * Both values are required at construction, since the class has no no-argument constructor.
	 */
	public ProvinceBean(long id, String name) {
		this.id = id;
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** 选择器上显示的文字 */
	public String getPickerViewText() {
		return name;
	}
}
