/*
 * Adds static service flags to GlobalState. Subclassing shares the same static fields, so appKey
 * here is GlobalState.appKey.
 */
package cn.jiguang.core;

/**
 * 推送服务的运行状态，appKey 即 GlobalState.appKey
 */
public class PushConstants extends GlobalState {
    public static boolean jobScheduled;
    public static boolean pushServiceRunning;
    /** 唤醒锁名的前缀 */
    public static String processPrefix = "";
}
