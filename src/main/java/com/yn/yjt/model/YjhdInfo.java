/*
 * Serializable type for a recommended activity that declares no fields, so instances carry no
 * data.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 推荐活动
 */
public class YjhdInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
