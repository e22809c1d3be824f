/*
 * isEmpty treats null and zero-length strings as empty; digest hands hashing to
 * DeviceHelper.digestHex.
 */
package cn.jiguang.file;

import android.text.TextUtils;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /** 密码摘要（MD5） */
    public static String digest(String s) {
        return DeviceHelper.digestHex(s);
    }
}
