/*
 * Holds the application context in a static field; init stores c's application context rather than
 * c itself.
 */
package com.yn.yjt.util;

import android.content.Context;

/**
 * 资源上下文
 */
public class Res {

    private static Context context;

    /** 保存应用上下文 */
    public static void init(Context c) {
        context = c.getApplicationContext();
    }
}
