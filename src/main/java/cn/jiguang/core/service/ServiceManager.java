/*
 * Runs the push connection on its own HandlerThread. start marks the service running and posts
 * message 1011 to ServiceHandler on that thread. connect opens a Connection with a fresh handle,
 * shares that handle with RequestCache, and posts 1001 once RegisterHelper connects to a
 * discovered server. The static access$ methods take the network, login, heartbeat and request
 * events noted on each. They log, stop the connection, reconnect or schedule a retry.
 */
package cn.jiguang.core.service;

import android.content.Context;
import android.os.HandlerThread;

import cn.jiguang.cache2.RegisterHelper;
import cn.jiguang.core.connection.Connection;
import cn.jiguang.log.Logger;

/**
 * 推送服务的主体：在自己的线程上连服务器、注册、登录，消息由 ServiceHandler 处理
 */
public class ServiceManager {
    private static final String TAG = "ServiceManager";
    /**
     * Shared across instances so each connect in this process gets a handle not used before.
     */
    private static long nextHandle = 1;

    final Context context;
    Connection connection;
    private long handle;
    private final ServiceHandler handler;
    /** 网络可用 */
    private boolean networkOn = true;

    public ServiceManager(Context context) {
        this.context = context.getApplicationContext();
        HandlerThread thread = new HandlerThread("PushServiceThread");
        thread.start();
        handler = new ServiceHandler(this, thread.getLooper());
    }

    /** 启动：连服务器 */
    public void start() {
        ServiceStatus.running.set(true);
        handler.sendEmptyMessage(1011);
    }

    /** 连上服务器后注册 */
    void connect() {
        // Returns early when the network is off or a connection is still open, so repeated
        // triggers do not open a second connection.
        if (!networkOn || (connection != null && !connection.isClosed())) {
            return;
        }
        handle = nextHandle++;
        connection = new Connection(handle);
        // RequestCache must get the new handle, or its sends would still target the previous
        // connection's handle.
        RequestCache.getInstance().handle = handle;
        if (RegisterHelper.connect(connection, handle, RegisterHelper.discoverServer(context))) {
            handler.sendEmptyMessage(1001);
        } else {
            Logger.warn(TAG, "connect failed");
        }
    }

    void reconnect() {
        if (connection != null) {
            // The old connection is stopped before connect, whose guard returns early while a
            // connection is open.
            connection.stop();
        }
        connect();
    }

    /** 网络开关（1004/1005） */
    static void access$5700(ServiceManager manager, boolean on) {
        manager.networkOn = on;
        // Turning on connects right away. Turning off stops the connection, and connect does
        // nothing until networkOn is true again.
        if (on) {
            manager.connect();
        } else if (manager.connection != null) {
            manager.connection.stop();
        }
    }

    /** 登录（1022） */
    static void access$6700(ServiceManager manager) {
        // A -1 result schedules message 1022 again after 5 seconds, so this retries until
        // reportSdkStatus returns something else.
        if (RegisterHelper.reportSdkStatus(manager.context, manager.handle) == -1) {
            manager.handler.sendEmptyMessageDelayed(1022, 5000);
        }
    }

    /** 请求已发出（7301） */
    static void access$6600(ServiceManager manager, long requestId) {
        Logger.debug(TAG, "request sent: " + requestId);
    }

    /** 心跳应答（7303） */
    static void access$6800(ServiceManager manager, long requestId) {
        Logger.debug(TAG, "heartbeat ok: " + requestId);
    }

    /** 心跳超时（7304）：重连 */
    static void access$5500(ServiceManager manager, long requestId) {
        Logger.warn(TAG, "heartbeat timeout: " + requestId);
        manager.reconnect();
    }

    /** 请求失败（7306） */
    static void access$5600(ServiceManager manager, long requestId, int code) {
        Logger.warn(TAG, "request " + requestId + " failed: " + code);
    }
}
