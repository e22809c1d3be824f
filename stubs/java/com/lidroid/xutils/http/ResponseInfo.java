/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which is not served by any package registry:
 * only the members the app calls.
 */
package com.lidroid.xutils.http;

/**
 * 请求结果
 */
public class ResponseInfo<T> {

    public final T result;
    public final int statusCode;

    public ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
