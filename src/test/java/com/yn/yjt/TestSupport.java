package com.yn.yjt;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** 测试的公共帮手：启动替身服务器、等待异步答复 */
public final class TestSupport {

    private TestSupport() {
    }

    /** 在本进程里启动替身服务器（已启动则不再启动） */
    public static void startServer() {
        StubServer.start();
    }

    /** 反复处理主线程消息，直到条件成立或约 10 秒过去；返回条件 */
    public static boolean await(BooleanSupplier cond) {
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return true;
            }
            if (System.nanoTime() > deadline) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return cond.getAsBoolean();
            }
        }
    }
}
