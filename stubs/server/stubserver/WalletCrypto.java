/*
 * Checks a request's sign by recomputing it with MfPasswordUtils.client over the other parameters.
 * It decrypts formParams and re-encrypts the result with EncrypDES to compare. Replies go out as
 * plain JSON text.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yn.yjt.util.EncrypDES;
import com.yn.yjt.util.MfPasswordUtils;

import java.nio.charset.StandardCharsets;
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

    /** 验签（sign 由应用的 MfPasswordUtils.client 对其余参数算出），返回业务参数；签名不符抛异常 */
    static Map<String, String> open(Req r) throws Exception {
        TreeMap<String, Object> params = new TreeMap<String, Object>(r.params);
        Object sign = params.remove("sign");
        if (sign == null || !sign.equals(MfPasswordUtils.client(params).get("sign"))) {
            throw new IllegalArgumentException("签名不正确");
        }
        Map<String, String> out = new HashMap<String, String>() {
            @Override
            public String get(Object key) {
                String v = super.get(key);
                return v == null ? "" : v;
            }
        };
        for (Map.Entry<String, Object> e : params.entrySet()) {
            out.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return out;
    }

    /** o2o 应答的报文（应用用 MfPasswordUtils.server 还原，那边是原样的 JSON 串） */
    static String reply(JSONObject body) {
        return JSON.toJSONString(body);
    }

    /** 解 formParams（DES/ECB/PKCS5Padding，Base64），再用应用的 EncrypDES 加密回去核对 */
    static String openDes(Req r) throws Exception {
        String sealed = r.get("formParams");
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))));
        String plain = new String(cipher.doFinal(java.util.Base64.getDecoder().decode(sealed)), StandardCharsets.UTF_8);
        if (!EncrypDES.encrypt(plain, DES_KEY).equals(sealed)) {
            throw new IllegalArgumentException("报文不正确");
        }
        return plain;
    }
}
