/*
 * Application subclass whose onCreate only runs the base Application setup.
 */
package com.yn.yjt.module.im.debug.application;

import android.app.Application;

public class IMDebugApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
