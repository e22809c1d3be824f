/*
 * Holds one red packet entry as a date string and an amount string. Both are null until set and
 * are never parsed here.
 */
package com.yn.yjt.model;

/**
 * 我的红包中各项信息
 *
 */
public class RedPacket {

	private String hbDate;	//日期
	private String hbje;	//金额
	
	public String getHbDate() {
		return hbDate;
	}
	public void setHbDate(String hbDate) {
		this.hbDate = hbDate;
	}
	public String getHbje() {
		return hbje;
	}
	public void setHbje(String hbje) {
		this.hbje = hbje;
	}
	
	
}
