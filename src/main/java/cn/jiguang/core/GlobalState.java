/*
 * Process-wide mutable static fields with no synchronization; they start as null and 0.
 */
package cn.jiguang.core;

/**
 * 推送客户端的全局状态
 */
public class GlobalState {
    public static String appKey;
    public static String packageName;
    public static long uid;
    public static String password;
}
