/*
 * Two channel states. CacheStore stores them by name, so renaming a constant breaks stored values.
 */
package cn.jiguang.core.connection;

/**
 * 推送通道状态
 */
public enum ChannelState {
    CONNECTED, DISCONNECTED
}
