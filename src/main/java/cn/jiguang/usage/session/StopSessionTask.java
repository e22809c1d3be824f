/*
 * Runnable that calls UsageTracker.saveSessionRecords with the stored tracker and context when
 * run.
 */
package cn.jiguang.usage.session;

import android.content.Context;

/**
 * 页面暂停后保存页面时长
 */
class StopSessionTask implements Runnable {
    private final UsageTracker tracker;
    private final Context context;

    StopSessionTask(UsageTracker tracker, Context context) {
        this.tracker = tracker;
        this.context = context;
    }

    @Override
    public void run() {
        UsageTracker.saveSessionRecords(tracker, context);
    }
}
