/*
 * Same behavior as StringUtils: a TextUtils empty check, and encode passes the string to
 * DeviceHelper.digestHex.
 */
package cn.jiguang.file;

import android.text.TextUtils;

/**
 * 字符串工具
 */
public class StringUtils2 {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /** 摘要（MD5） */
    public static String encode(String s) {
        return DeviceHelper.digestHex(s);
    }
}
