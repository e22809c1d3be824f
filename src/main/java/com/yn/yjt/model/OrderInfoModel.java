/*
 * Describes how one order is to be handled: its id, a numeric handling type, a reason text and a
 * success flag. toString prints all four for logging.
 */
package com.yn.yjt.model;

public class OrderInfoModel
{
	private String orderId;           	//订单ID
	/**
	 * Defaults to 0, so a new instance that never calls setDealType already carries the first
	 * handling choice.
	 */
	private int dealType;        		//处理意见(0-确认收货；1-退货退款；2-拒收退回；)
	private String dealMethod;			//处理详细原因描述
	private boolean dealRight;			//处理结果(true:succeed;false:failed)
	@Override
	public String toString() {
		return "OrderInfoModel [orderId=" + orderId + ", dealType="
				+ dealType + ", dealMethod=" + dealMethod + ", dealRight="
				+ dealRight + "]";
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public int getDealType() {
		return dealType;
	}
	public void setDealType(int dealType) {
		this.dealType = dealType;
	}
	public String getDealMethod() {
		return dealMethod;
	}
	public void setDealMethod(String dealMethod) {
		this.dealMethod = dealMethod;
	}
	public boolean isDealRight() {
		return dealRight;
	}
	public void setDealRight(boolean dealRight) {
		this.dealRight = dealRight;
	}

	

}
