/*
 * Dropdown option that pairs an id with its display text.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 下拉框选项
 */
public class CItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String value;

	public CItem(String id, String value) {
		this.id = id;
		this.value = value;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Returning the value means widgets that show toString, such as an ArrayAdapter, display the
	 * text rather than the id.
	 */
	@Override
	public String toString() {
		return value;
	}
}
