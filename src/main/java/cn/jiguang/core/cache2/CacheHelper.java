/*
 * Singleton whose load reads the persisted channel state from CacheStore's SharedPreferences.
 */
package cn.jiguang.core.cache2;

import android.content.Context;

import cn.jiguang.core.cache.CacheStore;

/**
 * 载入存下的状态
 */
public class CacheHelper {
    private static final CacheHelper instance = new CacheHelper();

    public static CacheHelper getInstance() {
        return instance;
    }

    /** 读回存下的通道状态 */
    public void load(Context context) {
        // An unknown stored name makes valueOf throw IllegalArgumentException from here.
        CacheStore.getChannelState(context);
    }
}
