package cn.jiguang.core.config;

/**
 * 推送客户端的状态，即 cn.jiguang.core.cache.CacheStore
 */
public class CacheStore extends cn.jiguang.core.cache.CacheStore {
}
