/*
 * Runnable that calls UsageTracker.saveSessionRecords. It stores no page name, so it makes the
 * same call as StopSessionTask and FlushTask.
 */
package cn.jiguang.usage.session;

import android.content.Context;

/**
 * 页面暂停后保存页面时长（指定页面名）
 */
class StopNamedSessionTask implements Runnable {
    private final UsageTracker tracker;
    private final Context context;

    StopNamedSessionTask(UsageTracker tracker, Context context) {
        this.tracker = tracker;
        this.context = context;
    }

    @Override
    public void run() {
        UsageTracker.saveSessionRecords(tracker, context);
    }
}
