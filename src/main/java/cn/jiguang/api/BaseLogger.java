/*
 * Abstract logger: a subclass supplies a prefix tag, and log joins it with the caller's tag before
 * printing through android.util.Log.
 */
package cn.jiguang.api;

import android.util.Log;

/**
 * 日志基类：子类给出公共标签，日志写到 android.util.Log
 */
public abstract class BaseLogger {

    public abstract String getCommonTag();

    /** 写一条日志，标签为公共标签加上调用方标签 */
    public void log(int priority, String tag, String msg, Throwable t) {
        String fullTag = getCommonTag() + tag;
        // A null message becomes empty text, so a stack trace can still be printed on its own
        // line.
        String text = msg == null ? "" : msg;
        if (t != null) {
            text = text + '\n' + Log.getStackTraceString(t);
        }
        Log.println(priority, fullTag, text);
    }
}
