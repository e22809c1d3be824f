/*
 * Holds the user and payment fields tied to a QR code card payment as ten plain strings, including
 * amount, pay type, type and platform codes. Nothing is parsed or checked here, and each accessor
 * reads or replaces one field. toString prints all ten in declaration order and shows unset ones
 * as null.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/*
 * 微信支付二维码刷卡关联用户信息
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	
	private String iD;		//序列(非必填)
	private String qRC_ACCTID;	//电子工卡号
	private String qRC_AMT;		//金额
	/**
	 * The pay type and the type code below are strings, so checks must compare text such as "1",
	 * not the int 1.
	 */
	private String qRC_PAYTYPE;	//支付类型(0:支付宝;1：微信（必）)
	private String qRC_REMARK;	//备注
	private String qRC_SHOPID;	//商家编码
	private String qRC_STR;		//数据区域
	private String qRC_SYSID;	//平台编码(此处J4A)
	private String qRC_TYPE;	//类型(0:B扫C;1:C扫B;2:C付B款)
	private String qRC_USERID;	//电话号码
	
	@Override
	public String toString() {
		return "UserInfo [iD=" + iD + ", qRC_ACCTID=" + qRC_ACCTID
				+ ", qRC_AMT=" + qRC_AMT + ", qRC_PAYTYPE=" + qRC_PAYTYPE
				+ ", qRC_REMARK=" + qRC_REMARK + ", qRC_SHOPID=" + qRC_SHOPID
				+ ", qRC_STR=" + qRC_STR + ", qRC_SYSID=" + qRC_SYSID
				+ ", qRC_TYPE=" + qRC_TYPE + ", qRC_USERID=" + qRC_USERID
				+ "]";
	}
	/**
	 * The accessor names keep each field's lowercase first letter, so bean-style tools derive
	 * property names that match the fields, such as iD and qRC_ACCTID.
	 */
	public String getiD() {
		return iD;
	}
	public void setiD(String iD) {
		this.iD = iD;
	}
	public String getqRC_ACCTID() {
		return qRC_ACCTID;
	}
	public void setqRC_ACCTID(String qRC_ACCTID) {
		this.qRC_ACCTID = qRC_ACCTID;
	}
	/**
	 * The amount is text, so any arithmetic on it needs parsing by the caller.
	 */
	public String getqRC_AMT() {
		return qRC_AMT;
	}
	public void setqRC_AMT(String qRC_AMT) {
		this.qRC_AMT = qRC_AMT;
	}
	public String getqRC_PAYTYPE() {
		return qRC_PAYTYPE;
	}
	public void setqRC_PAYTYPE(String qRC_PAYTYPE) {
		this.qRC_PAYTYPE = qRC_PAYTYPE;
	}
	public String getqRC_REMARK() {
		return qRC_REMARK;
	}
	public void setqRC_REMARK(String qRC_REMARK) {
		this.qRC_REMARK = qRC_REMARK;
	}
	public String getqRC_SHOPID() {
		return qRC_SHOPID;
	}
	public void setqRC_SHOPID(String qRC_SHOPID) {
		this.qRC_SHOPID = qRC_SHOPID;
	}
	public String getqRC_STR() {
		return qRC_STR;
	}
	public void setqRC_STR(String qRC_STR) {
		this.qRC_STR = qRC_STR;
	}
	public String getqRC_SYSID() {
		return qRC_SYSID;
	}
	public void setqRC_SYSID(String qRC_SYSID) {
		this.qRC_SYSID = qRC_SYSID;
	}
	public String getqRC_TYPE() {
		return qRC_TYPE;
	}
	public void setqRC_TYPE(String qRC_TYPE) {
		this.qRC_TYPE = qRC_TYPE;
	}
	public String getqRC_USERID() {
		return qRC_USERID;
	}
	public void setqRC_USERID(String qRC_USERID) {
		this.qRC_USERID = qRC_USERID;
	}
	
}
