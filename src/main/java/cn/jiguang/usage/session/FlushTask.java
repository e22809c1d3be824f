/*
 * Runnable that calls UsageTracker.saveSessionRecords with its tracker and context when run, for
 * posting to a thread or handler.
 */
package cn.jiguang.usage.session;

import android.content.Context;

/**
 * 保存当前页面时长
 */
class FlushTask implements Runnable {
    private final UsageTracker tracker;
    private final Context context;

    FlushTask(UsageTracker tracker, Context context) {
        this.tracker = tracker;
        this.context = context;
    }

    @Override
    public void run() {
        UsageTracker.saveSessionRecords(tracker, context);
    }
}
