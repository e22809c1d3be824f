/*
 * Declares a serializable type that holds no fields beyond its version ID.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 个人基本信息
 */
public class PersonInfoModel implements Serializable {

	private static final long serialVersionUID = 1L;
}
