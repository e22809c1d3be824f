/*
 * Thread that resolves one host name and publishes the result in a volatile field. The caller
 * starts it, waits with a time limit, then reads getAddress. The address stays null if resolution
 * failed or has not finished.
 */
package cn.jiguang.cache2;

import java.net.InetAddress;

/**
 * 在线程里解析主机名，调用方限时等待
 */
class HostResolveThread extends Thread {
    private final String host;
    private volatile InetAddress address;

    HostResolveThread(String host) {
        this.host = host;
    }

    @Override
    public void run() {
        try {
            address = InetAddress.getByName(host);
        } catch (Exception e) {
        }
    }

    InetAddress getAddress() {
        return address;
    }
}
