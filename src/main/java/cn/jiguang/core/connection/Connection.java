/*
 * Wraps a native Protocol handle. stop marks the connection closed and then closes the handle, and
 * the volatile flag lets other threads see that.
 */
package cn.jiguang.core.connection;

import cn.jiguang.service.Protocol;

/**
 * 一条到推送服务器的连接（Protocol 的句柄）
 */
public class Connection {
    private final long handle;
    private volatile boolean closed;

    public Connection(long handle) {
        this.handle = handle;
    }

    public boolean isClosed() {
        return closed;
    }

    public void stop() {
        // The flag is set first, so isClosed is true even if Close throws. A repeated stop calls
        // Close again.
        closed = true;
        Protocol.Close(handle);
    }
}
