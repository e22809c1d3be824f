/*
 * Serializable type for a recommended headline that declares no fields, so instances carry no
 * data.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 推荐头条
 */
public class YjttInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
