/*
 * Declares a serializable type with only a version ID, listed by ServiceOrderInfoModel.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 服务订单
 */
public class ServiceOrderItemModel implements Serializable {

	private static final long serialVersionUID = 1L;
}
