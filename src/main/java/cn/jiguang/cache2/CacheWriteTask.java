/*
 * Runnable that captures a context, an event array and an SDK type name. When run, on whichever
 * thread executes it, it passes them to JsonCache.flushReport.
 */
package cn.jiguang.cache2;

import android.content.Context;

import org.json.JSONArray;

/**
 * 在上报线程里把事件并入缓存并上报
 */
class CacheWriteTask implements Runnable {
    private final Context context;
    /**
     * The array is kept by reference, so changes the caller makes before run are included.
     */
    private final JSONArray events;
    private final String sdkType;

    CacheWriteTask(Context context, JSONArray events, String sdkType) {
        this.context = context;
        this.events = events;
        this.sdkType = sdkType;
    }

    @Override
    public void run() {
        JsonCache.flushReport(context, events, sdkType);
    }
}
