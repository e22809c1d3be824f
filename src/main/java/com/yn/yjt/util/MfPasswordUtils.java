/*
 * Builds signed form parameters from sorted business parameters and returns a response string
 * after a null check. client walks the TreeMap in key order, copying each value as a string into
 * the form and appending key=value pairs joined by & to a buffer whose MD5 becomes the extra sign
 * field.
 */
package com.yn.yjt.util;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 钱包接口报文：请求参数按key排序后签名，应答转码
 */
public class MfPasswordUtils {

    /**
     * 把按key排序的业务参数转成表单参数，并附加签名sign（按key排序的 k=v&amp;k=v 串的md5）
     */
    public static Map<String, String> client(TreeMap<String, Object> params) throws Exception {
        // LinkedHashMap keeps the sorted key order, with sign added last.
        Map<String, String> formParams = new LinkedHashMap<String, String>();
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Null values become empty strings in both the form and the signed text, so {a=1,
            // b=null} signs "a=1&b=".
            String value = entry.getValue() == null ? "" : String.valueOf(entry.getValue());
            formParams.put(entry.getKey(), value);
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(value);
        }
        // If params already holds a "sign" key, this put replaces its value but keeps its earlier
        // position.
        formParams.put("sign", CipherUtils.md5(sb.toString()));
        return formParams;
    }

    /**
     * 应答转码：返回含 error_code、error_msg、data 的JSON串
     */
    public static String server(String response) throws Exception {
        // A null response raises a checked exception; otherwise only surrounding whitespace is
        // removed.
        if (response == null) {
            throw new Exception("应答为空");
        }
        return response.trim();
    }
}
