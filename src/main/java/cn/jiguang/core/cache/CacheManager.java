/*
 * Process-wide singleton that holds one flag, set to true at start and read through isEnabled.
 */
package cn.jiguang.core.cache;

/**
 * 推送服务开关
 */
public class CacheManager {
    private static final CacheManager instance = new CacheManager();
    private boolean enabled = true;

    public static CacheManager getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
