/*
 * Callback that receives one integer result code, where 0 means success.
 */
package cn.jiguang.cache2;

/**
 * 上报结果回调，0为成功
 */
public interface ResultCallback {
    void onResult(int code);
}
