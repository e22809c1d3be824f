/*
 * Holds a department's name and ID as two plain strings, read and written through getters and
 * setters and carried along when the object is serialized.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 部门信息
 */
public class DeptInfoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name; // 部门名称

	private String deptId; // 部门ID

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}
}
