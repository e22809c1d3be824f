package cn.jiguang.core;

/**
 * 核心配置，appKey 即 GlobalState.appKey
 */
public class CoreConfig extends GlobalState {
}
