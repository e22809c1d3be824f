/*
 * Serializable holder for one sub-area: its id, its name and the list of GroupModel groups beneath
 * it.
 */
package com.yn.yjt.model;

import java.io.Serializable;
import java.util.List;

/**
 * 下级地区
 */
public class ChildAreasModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String areaId; // 地区ID

	private String areaName; // 地区名称

	/**
	 * Stored exactly as passed to the setter; a new instance holds null here until setGroupInfo is
	 * called.
	 */
	private List<GroupModel> groupInfo; // 下属分组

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

	public List<GroupModel> getGroupInfo() {
		return groupInfo;
	}

	public void setGroupInfo(List<GroupModel> groupInfo) {
		this.groupInfo = groupInfo;
	}
}
