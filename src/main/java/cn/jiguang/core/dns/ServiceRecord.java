/*
 * Immutable pair of SRV target and port, built only inside this package. DnsLookup stores a
 * dnsjava Name as the target.
 */
package cn.jiguang.core.dns;

/**
 * 一条 SRV 记录：目标主机和端口
 */
public class ServiceRecord {
    private final Object target;
    private final int port;

    ServiceRecord(Object target, int port) {
        this.target = target;
        this.port = port;
    }

    public Object getTarget() {
        return target;
    }

    public int getPort() {
        return port;
    }
}
