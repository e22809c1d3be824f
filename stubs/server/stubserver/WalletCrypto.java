package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 钱包报文的服务端一侧，和应用的 MfPasswordUtils / EncrypDES 对应：验请求的签名、解 formParams、出应答。
 */
final class WalletCrypto {

    /** 应用 EncrypDES 用的密钥（应用里就是这个占位串） */
    private static final String DES_KEY = "DES_KEY_PLACEHOLDER";

    private WalletCrypto() {
    }

    /** 验签（sign = 其余参数按 key 排序拼成 k=v&amp;k=v 的 md5），返回业务参数；签名不符抛异常 */
    static Map<String, String> open(Req r) throws Exception {
        TreeMap<String, String> params = new TreeMap<>(r.params);
        String sign = params.remove("sign");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append("=").append(e.getValue());
        }
        if (sign == null || !sign.equals(md5(sb.toString()))) {
            throw new IllegalArgumentException("签名不正确");
        }
        Map<String, String> out = new HashMap<String, String>() {
            @Override
            public String get(Object key) {
                String v = super.get(key);
                return v == null ? "" : v;
            }
        };
        out.putAll(params);
        return out;
    }

    /** o2o 应答的报文（应用用 MfPasswordUtils.server 还原） */
    static String reply(JSONObject body) {
        return JSON.toJSONString(body);
    }

    /** 解 formParams（DES/ECB/PKCS5Padding，Base64） */
    static String openDes(Req r) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))));
        return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(r.get("formParams"))), StandardCharsets.UTF_8);
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
