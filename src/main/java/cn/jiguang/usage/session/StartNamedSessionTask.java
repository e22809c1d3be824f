/*
 * Runnable that calls UsageTracker.handleSessionStart with the stored tracker and context. It
 * holds no page name, so it does the same as StartSessionTask.
 */
package cn.jiguang.usage.session;

import android.content.Context;

/**
 * 页面恢复后处理会话开始（指定页面名）
 */
class StartNamedSessionTask implements Runnable {
    private final UsageTracker tracker;
    private final Context context;

    StartNamedSessionTask(UsageTracker tracker, Context context) {
        this.tracker = tracker;
        this.context = context;
    }

    @Override
    public void run() {
        UsageTracker.handleSessionStart(tracker, context);
    }
}
