/*
 * Serializable record of one business transaction: product id, payment state, method, type,
 * permission flag and service agreement type, all as strings. Flags such as isPay and dealRight
 * hold "0" or "1" and are compared as text, and toString prints every field under the label
 * "DealBusinessInfo".
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 处理业务信息
 */
public class DealBusinessInfoModel implements Serializable{
	
	private static final long serialVersionUID = 1L;
	// 业务ID
	private String proId;

	// 是否已支付 0 1
	private String isPay;

	private String dealMethod;

	// 业务类型
	private String dealType;

	// 去业务相关权限 0FALSE 1 TRUE
	private String dealRight;

	// 服务协议类型
	private String serviceType;

	/**
	 * Lists the fields in declaration order, with null printed for any field that was never set.
	 */
	@Override
	public String toString() {
		return "DealBusinessInfo [proId=" + proId + ", isPay=" + isPay
				+ ", dealMethod=" + dealMethod + ", dealType=" + dealType
				+ ", dealRight=" + dealRight + ", serviceType=" + serviceType
				+ "]";
	}

	public String getProId() {
		return proId;
	}

	public void setProId(String proId) {
		this.proId = proId;
	}

	/**
	 * "0" means unpaid and "1" means paid, compared as strings.
	 */
	public String getIsPay() {
		return isPay;
	}

	public void setIsPay(String isPay) {
		this.isPay = isPay;
	}

	public String getDealMethod() {
		return dealMethod;
	}

	public void setDealMethod(String dealMethod) {
		this.dealMethod = dealMethod;
	}

	public String getDealType() {
		return dealType;
	}

	public void setDealType(String dealType) {
		this.dealType = dealType;
	}

	/**
	 * "0" means the permission is false and "1" means true.
	 */
	public String getDealRight() {
		return dealRight;
	}

	public void setDealRight(String dealRight) {
		this.dealRight = dealRight;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

}
