/*
 * Static facade: every method forwards a tag, a message and an optional throwable to one shared
 * CommonLogger, together with an android.util.Log priority. The many names are aliases over five
 * levels. notice, i, infoAlways and infoImportant log at INFO, and both trace overloads at
 * VERBOSE. dump and debugImportant log at DEBUG, and apiWarn, warnAlways and warnImportant at
 * WARN. alert, logException, errorAlways and errorImportant log at ERROR. Nothing here filters or
 * alters the message.
 */
package cn.jiguang.log;

import android.util.Log;

/**
 * 静态日志入口，交给 CommonLogger 写
 */
public final class Logger {

    /**
     * Created once at class load and used by every thread that calls these methods.
     */
    private static final CommonLogger logger = new CommonLogger();

    private static void log(int priority, String tag, String msg, Throwable t) {
        logger.log(priority, tag, msg, t);
    }

    public static void verbose(String tag, String msg) { log(Log.VERBOSE, tag, msg, null); }
    public static void debug(String tag, String msg) { log(Log.DEBUG, tag, msg, null); }
    public static void debug(String tag, String msg, Throwable t) { log(Log.DEBUG, tag, msg, t); }
    public static void info(String tag, String msg) { log(Log.INFO, tag, msg, null); }
    public static void info(String tag, String msg, Throwable t) { log(Log.INFO, tag, msg, t); }
    public static void warn(String tag, String msg) { log(Log.WARN, tag, msg, null); }
    public static void error(String tag, String msg) { log(Log.ERROR, tag, msg, null); }
    public static void notice(String tag, String msg) { log(Log.INFO, tag, msg, null); }
    public static void trace(String tag, String msg) { log(Log.VERBOSE, tag, msg, null); }
    public static void trace(String tag, String msg, Throwable t) { log(Log.VERBOSE, tag, msg, t); }
    public static void dump(String tag, String msg) { log(Log.DEBUG, tag, msg, null); }
    public static void alert(String tag, String msg) { log(Log.ERROR, tag, msg, null); }
    public static void apiWarn(String tag, String msg) { log(Log.WARN, tag, msg, null); }
    /**
     * logException takes no Throwable, so no stack trace reaches the logger through it.
     */
    public static void logException(String tag, String msg) { log(Log.ERROR, tag, msg, null); }
    public static void infoAlways(String tag, String msg) { log(Log.INFO, tag, msg, null); }
    public static void warnAlways(String tag, String msg) { log(Log.WARN, tag, msg, null); }
    public static void errorAlways(String tag, String msg) { log(Log.ERROR, tag, msg, null); }
    public static void debugImportant(String tag, String msg) { log(Log.DEBUG, tag, msg, null); }
    public static void infoImportant(String tag, String msg, Throwable t) { log(Log.INFO, tag, msg, t); }
    public static void warnImportant(String tag, String msg) { log(Log.WARN, tag, msg, null); }
    public static void errorImportant(String tag, String msg) { log(Log.ERROR, tag, msg, null); }
    public static void i(String tag, String msg) { log(Log.INFO, tag, msg, null); }
}
