/*
 * Encrypts a UTF-8 string with DES in ECB mode with PKCS5 padding and returns the result as
 * unwrapped Base64; the key string's UTF-8 bytes go into a DES key spec, which uses the first 8 of
 * them.
 */
package com.yn.yjt.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密（DES/ECB/PKCS5Padding，Base64输出），密钥取前8个字节
 */
public class EncrypDES {

    /**
     * A key shorter than 8 UTF-8 bytes makes the key spec throw; every failure propagates to the
     * caller.
     */
    public static String encrypt(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes("utf-8"))));
        return Base64.encodeToString(cipher.doFinal(data.getBytes("utf-8")), Base64.NO_WRAP);
    }
}
