/*
 * Encrypts text using the UTF-8 bytes of key as the AES key, so the key must be 16, 24 or 32
 * bytes. Any other length, or any other failure, returns an empty string.
 */
package com.yn.tech.module.http.security;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密（AES/ECB/PKCS5Padding，Base64输出），key为原始密钥串
 */
public class AES {

    /** 加密失败返回空串 */
    public static String encryptToBase64(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("utf-8"), "AES"));
            return Base64.encodeToString(cipher.doFinal(data.getBytes("utf-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
