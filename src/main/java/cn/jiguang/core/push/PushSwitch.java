/*
 * Stores the push on/off flag as push_enabled in the cn.jiguang.store preferences; apply writes it
 * asynchronously.
 */
package cn.jiguang.core.push;

import android.content.Context;

/**
 * 推送开关
 */
public class PushSwitch {

    public static void setPushEnabled(Context context, boolean enabled) {
        context.getApplicationContext().getSharedPreferences("cn.jiguang.store", Context.MODE_PRIVATE)
                .edit().putBoolean("push_enabled", enabled).apply();
    }
}
