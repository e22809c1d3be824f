/*
 * Turns one received packet into a response object. It reads the fixed 24-byte header, copies the
 * body that follows, and decrypts the body when the top bit of the length is set. It then picks
 * the reply type by command number. Any runtime failure while parsing, such as a short buffer or a
 * length below 24, yields null instead of an exception.
 */
package cn.jiguang.core.protocol.packet.codec;

import cn.jiguang.api.JResponse;
import cn.jiguang.core.protocol.packet.LoginResponse;
import cn.jiguang.core.protocol.packet.RegisterResponse;
import cn.jiguang.thread.crypto.CryptoUtils;

import java.nio.ByteBuffer;

/**
 * 解应答包：24字节包头（长度 U16，首位为加密标志；版本 U8；命令 U8；请求id U64；sid U32；juid U64），
 * 命令0为注册应答、1为登录应答；加密的包体用当前密钥解密。解不开时为null
 */
public class PacketDecoder {

    public static JResponse decode(byte[] buf) {
        try {
            ByteBuffer header = ByteBuffer.wrap(buf, 0, 24);
            int lengthField = header.getShort() & 0xffff;
            boolean encrypted = (lengthField & 0x8000) != 0;
            // The low 15 bits give the whole packet length including the header. For example
            // 0x8040 means encrypted, 64 bytes in total, so the body is 40 bytes.
            int length = lengthField & 0x7fff;
            int version = header.get() & 0xff;
            int command = header.get() & 0xff;
            long requestId = header.getLong();
            long sid = header.getInt() & 0xffffffffL;
            long juid = header.getLong();
            byte[] body = new byte[length - 24];
            System.arraycopy(buf, 24, body, 0, body.length);
            if (encrypted) {
                body = CryptoUtils.decryptBytes(CryptoUtils.getKey(), body);
                if (body == null) {
                    return null;
                }
            }
            ByteBuffer bodyBuffer = ByteBuffer.wrap(body);
            if (command == 0) {
                return new RegisterResponse(version, command, requestId, sid, juid, bodyBuffer);
            }
            if (command == 1) {
                return new LoginResponse(version, command, requestId, sid, juid, bodyBuffer);
            }
            return new JResponse(version, command, requestId, sid, juid);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
