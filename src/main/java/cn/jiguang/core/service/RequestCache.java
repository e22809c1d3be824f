/*
 * Tracks requests sent over the push connection in a concurrent map keyed by request id.
 * sendRequest stores a request and sends it at once, and onResponse drops it. onTimeout resends
 * while the request is still pending and has had fewer than two attempts, and otherwise drops it.
 * handle is set by ServiceManager.connect so that sends go to the current socket.
 */
package cn.jiguang.core.service;

import cn.jiguang.core.cache.CacheStore;
import cn.jiguang.log.Logger;
import cn.jiguang.service.Protocol;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 组件经推送连接发出的请求：发出后留着，收到应答时删掉，超时重发一次
 */
class RequestCache {
    private static final String TAG = "RequestCache";
    private static final RequestCache instance = new RequestCache();
    private final Map<Long, CachedRequest> pending = new ConcurrentHashMap<Long, CachedRequest>();
    /** 当前连接的句柄 */
    long handle;

    static RequestCache getInstance() {
        return instance;
    }

    void sendRequest(byte[] cmd, String appKey, int size) {
        CachedRequest request = new CachedRequest(CacheStore.getRequestId(), cmd, appKey);
        pending.put(request.requestId, request);
        resend(request);
    }

    void onResponse(long requestId, String appKey, Object response) {
        pending.remove(requestId);
    }

    void resend(CachedRequest request) {
        request.retries++;
        if (Protocol.SendData(handle, request.data, 0) != 0) {
            Logger.warn(TAG, "send failed: " + request.requestId);
        }
    }

    void onTimeout(CachedRequest request) {
        // retries is 1 after the first send, so the first timeout resends (retries becomes 2) and
        // the next one removes the request.
        if (request.retries < 2 && pending.containsKey(request.requestId)) {
            resend(request);
        } else {
            pending.remove(request.requestId);
        }
    }
}
