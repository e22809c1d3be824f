package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import cn.jiguang.core.service.ServiceManager;

/**
 * 推送SDK客户端 PushService 的替身（该SDK不在Maven上）：交给 cn.jiguang 的 ServiceManager
 * 去连推送服务器、注册、登录。
 */
public class PushService extends Service {
    private static final String TAG = "PushService";
    private ServiceManager manager;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            manager = new ServiceManager(this);
            manager.start();
        } catch (LinkageError e) {
            // 推送客户端的字符串表是空的，类初始化时就失败
            Log.w(TAG, "push client stops at class start-up", e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
