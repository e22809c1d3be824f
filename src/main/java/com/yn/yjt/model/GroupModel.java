/*
 * Pairs an area ID with its display name for grouping by region; both strings stay null until set.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 地区分组
 */
public class GroupModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String areaId; // 地区ID

	private String areaName; // 地区名称

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
