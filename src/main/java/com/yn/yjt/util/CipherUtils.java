/*
 * Computes an MD5 digest of a string's UTF-8 bytes and returns it as lowercase hex, wrapping any
 * checked failure in an unchecked exception.
 */
package com.yn.yjt.util;

import java.security.MessageDigest;

/**
 * 摘要工具
 */
public class CipherUtils {

    /** md5摘要，32位小写十六进制 */
    public static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("utf-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0 to 255, so a byte of -1 prints as
                // "ff"; two digits per byte give 32 characters in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
