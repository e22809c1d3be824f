package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * 社交分享平台SDK的替身（该SDK不在Maven上）：分享结果回调。
 */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
