/*
 * Singleton slot for one PowerManager.WakeLock. setWakeLock only replaces the reference and never
 * acquires or releases a lock, so the caller manages the lock's lifetime.
 */
package cn.jiguang.core.device;

import android.os.PowerManager;

/**
 * 持有推送服务的唤醒锁
 */
public class WakeLockHolder {
    private static final WakeLockHolder instance = new WakeLockHolder();
    private PowerManager.WakeLock wakeLock;

    public static WakeLockHolder getInstance() {
        return instance;
    }

    public void setWakeLock(PowerManager.WakeLock lock) {
        wakeLock = lock;
    }

    public PowerManager.WakeLock getWakeLock() {
        return wakeLock;
    }
}
