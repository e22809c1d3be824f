package cn.jpush.android.api;

import java.util.Set;

/**
 * 推送SDK客户端接口的替身（该SDK不在Maven上）：设置别名/标签后的回调。
 */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
