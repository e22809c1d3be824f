/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which is not served by any package registry:
 * only the members the app calls.
 */
package com.lidroid.xutils.http.client;

/**
 * 请求方式
 */
public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
