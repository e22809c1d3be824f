/*
 * Serializable wrapper holding the list of customer service QQ entries.
 */
package com.yn.yjt.model;

import java.io.Serializable;
import java.util.List;

/**
 * 客服信息
 */
public class CustomerModel implements Serializable {
	
	/** qq信息 */
	private List<QqInfo> qqInfos;

	public List<QqInfo> getQqInfos() {
		return qqInfos;
	}

	public void setQqInfos(List<QqInfo> qqInfos) {
		this.qqInfos = qqInfos;
	}
}
