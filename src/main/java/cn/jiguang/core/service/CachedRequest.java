/*
 * Holds one sent request's id, raw bytes and key. retries counts send attempts and is raised by
 * RequestCache.resend.
 */
package cn.jiguang.core.service;

/**
 * 发出后等应答的请求
 */
class CachedRequest {
    final long requestId;
    final byte[] data;
    final String appKey;
    int retries;

    CachedRequest(long requestId, byte[] data, String appKey) {
        this.requestId = requestId;
        this.data = data;
        this.appKey = appKey;
    }
}
