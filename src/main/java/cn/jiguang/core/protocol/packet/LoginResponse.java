/*
 * Parses a login reply body: an unsigned 16-bit status and, only when that status is 0, a 32-bit
 * session id and an unsigned 32-bit server time. readString is shared with the register reply
 * parser.
 */
package cn.jiguang.core.protocol.packet;

import cn.jiguang.api.JResponse;

import java.nio.ByteBuffer;

/**
 * 登录应答：code，成功时 sid 和服务器时间（秒）
 */
public class LoginResponse extends JResponse {
    public int code;
    private int sid;
    private long serverTime;

    public LoginResponse(int version, int command, long requestId, long sid, long juid, ByteBuffer body) {
        super(version, command, requestId, sid, juid);
        // Masking with 0xffff keeps status values above 32767 positive; a nonzero status leaves
        // sid and serverTime at 0.
        code = body.getShort() & 0xffff;
        if (code == 0) {
            this.sid = body.getInt();
            serverTime = body.getInt() & 0xffffffffL;
        }
    }

    public int getSid() {
        return sid;
    }

    public long getServerTime() {
        return serverTime;
    }

    /** 两字节长度加内容的字符串 */
    static String readString(ByteBuffer body) {
        // The length prefix is unsigned, so a string can be up to 65535 bytes. A prefix longer
        // than the bytes left makes get throw BufferUnderflowException.
        byte[] data = new byte[body.getShort() & 0xffff];
        body.get(data);
        return new String(data);
    }
}
