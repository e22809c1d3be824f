/*
 * Describes one service on offer: its ID, name, type, icon, and a method string holding either an
 * address or a description. ResponseServiceInfoModel lists these page by page.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 服务项
 */
public class ServiceItemModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String proId; // 服务ID

	private String proName; // 服务名称

	private String proType; // 服务类型

	private String icon; // 图标

	/**
	 * This class does not mark which of the two it holds.
	 */
	private String method; // 地址或说明

	public String getProId() {
		return proId;
	}

	public void setProId(String proId) {
		this.proId = proId;
	}

	public String getProName() {
		return proName;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public String getProType() {
		return proType;
	}

	public void setProType(String proType) {
		this.proType = proType;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}
}
