/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which is not served by any package registry:
 * only the members the app calls.
 */
package com.lidroid.xutils.exception;

/**
 * 请求失败
 */
public class HttpException extends Exception {

    private int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
