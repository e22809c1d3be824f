package cn.jpush.android.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jiguang.cache.CrashHandler;
import cn.jiguang.core.GlobalState;
import cn.jiguang.usage.session.UsageTracker;
import cn.jpush.android.service.PushService;

/**
 * 推送SDK客户端接口的替身（该SDK不在Maven上）：广播的action/extra名，以及init、setAlias。
 * init 把工作交给 cn.jiguang 的代码：崩溃记录（CrashHandler）、页面时长统计（UsageTracker）、
 * 推送服务（PushService → ServiceManager）。
 */
public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";

    private static final String PREFS = "cn.jpush.android";
    private static final String KEY_ALIAS = "alias";

    private static final String TAG = "JPushInterface";

    /** 初始化推送客户端：登记崩溃记录，统计每个页面的停留时长，启动推送服务 */
    public static void init(Context context) {
        final Context app = context.getApplicationContext();
        GlobalState.packageName = app.getPackageName();
        try {
            CrashHandler.getInstance().register(app);
        } catch (LinkageError e) {
            // 推送客户端的字符串表是空的，类初始化时就失败
            Log.w(TAG, "crash handler stops at class start-up", e);
        }
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    UsageTracker.getInstance().onResume(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    UsageTracker.getInstance().onPause(activity);
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
        app.startService(new Intent(app, PushService.class));
    }

    /** 设置别名，交给推送客户端保存，然后回调结果（0为成功） */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        // The alias is only saved locally and the callback runs at once with code 0 on the
        // caller's thread, unlike the real SDK, which sends the alias to the push server and
        // reports the result asynchronously.
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putString(KEY_ALIAS, alias).apply();
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }

    /** 推送客户端保存的别名 */
    public static String getAlias(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_ALIAS, null);
    }
}
