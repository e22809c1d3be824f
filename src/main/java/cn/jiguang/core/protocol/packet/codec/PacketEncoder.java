/*
 * Passes the packet and key type to CryptoUtils.encryptWithHeader and returns its result
 * unchanged.
 */
package cn.jiguang.core.protocol.packet.codec;

import cn.jiguang.thread.crypto.CryptoUtils;

/**
 * 加密包体（包头明文），失败时为null
 */
public class PacketEncoder {

    public static byte[] encode(byte[] packet, int keyType) {
        return CryptoUtils.encryptWithHeader(packet, keyType);
    }
}
