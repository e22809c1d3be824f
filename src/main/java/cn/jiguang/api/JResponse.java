/*
 * Holds the header fields decoded from a push-server reply, set once through the constructor.
 * Subclasses read the protected fields directly.
 */
package cn.jiguang.api;

/**
 * 推送服务器的应答：24字节包头（长度、版本、命令、请求id、sid、juid）加包体
 */
public class JResponse {
    protected int version;
    protected int command;
    protected long requestId;
    protected long sid;
    protected long juid;

    public JResponse(int version, int command, long requestId, long sid, long juid) {
        this.version = version;
        this.command = command;
        this.requestId = requestId;
        this.sid = sid;
        this.juid = juid;
    }

    public int getCommand() {
        return command;
    }

    @Override
    public String toString() {
        // getSimpleName gives the concrete runtime class, so a subclass prints its own name in the
        // brackets, followed by every header field.
        return "[" + getClass().getSimpleName() + "] ver:" + version + ", cmd:" + command + ", rid:" + requestId
                + ", sid:" + sid + ", juid:" + juid;
    }
}
