/*
 * Parses a register reply body: an unsigned 16-bit status, then, only when it is 0, a 64-bit id
 * and three length-prefixed strings read in fixed order through LoginResponse.readString. On a
 * nonzero status the fields stay 0 or null.
 */
package cn.jiguang.core.protocol.packet;

import cn.jiguang.api.JResponse;

import java.nio.ByteBuffer;

/**
 * 注册应答：code，成功时 juid、密码、registration id、设备id
 */
public class RegisterResponse extends JResponse {
    public int code;
    private long juid;
    private String password;
    private String registrationId;
    private String deviceId;

    public RegisterResponse(int version, int command, long requestId, long sid, long juid, ByteBuffer body) {
        super(version, command, requestId, sid, juid);
        code = body.getShort() & 0xffff;
        if (code == 0) {
            // this.juid takes the value from the body, while the constructor's juid parameter is
            // the header value passed to super.
            this.juid = body.getLong();
            password = LoginResponse.readString(body);
            registrationId = LoginResponse.readString(body);
            deviceId = LoginResponse.readString(body);
        }
    }

    public long getJuid() {
        return juid;
    }

    public String getPassword() {
        return password;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
