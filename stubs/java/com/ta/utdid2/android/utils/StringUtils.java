package com.ta.utdid2.android.utils;

/**
 * 替身：阿里 UTDID SDK 的 StringUtils（该 SDK 不在公开仓库中），只有钱包页用到的 isEmpty。
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
