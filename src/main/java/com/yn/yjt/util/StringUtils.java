/*
 * Null-tolerant string checks: isEmpty rejects null or zero length, isBlank also treats
 * whitespace-only text as empty, and getString falls back to a default on empty.
 */
package com.yn.yjt.util;

/**
 * 字符串工具类
 */
public class StringUtils {

    /** 为null或长度为0 */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** 为null或只含空白字符 */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** 字符串为空时返回默认值 */
    public static String getString(String str, String defaultValue) {
        // Uses isEmpty, not isBlank, so " " is returned as is.
        return isEmpty(str) ? defaultValue : str;
    }
}
