/*
 * Holds a QR code number and its validity time as two strings, with a toString that prints both.
 */
package com.yn.yjt.model;

import java.io.Serializable;

public class QrInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	
	private String effeTime; 	//有效期时间
	private String qRcode;		//二维码编号
	
	@Override
	public String toString() {
		return "QrInfo [effeTime=" + effeTime + ", qRcode=" + qRcode + "]";
	}
	public String getEffeTime() {
		return effeTime;
	}
	public void setEffeTime(String effeTime) {
		this.effeTime = effeTime;
	}
	/**
	 * The accessor names keep the field's lowercase first letter, so bean-style tools derive the
	 * property name qRcode.
	 */
	public String getqRcode() {
		return qRcode;
	}
	public void setqRcode(String qRcode) {
		this.qRcode = qRcode;
	}
	
}
