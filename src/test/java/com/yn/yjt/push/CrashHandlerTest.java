/*
 * Checks that the push client's crash handler cannot be set up in this app and that this does not
 * break startup or replace the default uncaught-exception handler.
 */
package com.yn.yjt.push;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jiguang.cache.CrashHandler;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    /**
     * 应用启动时推送客户端去登记崩溃记录：CrashHandler 的字符串表是空的，类初始化就停下
     * （启动时已试过一次，所以再取时是 NoClassDefFoundError）；应用照常启动，
     * 未捕获的异常仍交给原来的处理器。
     */
    @Test
    public void appStartReachesTheCrashHandlerWhichStopsAtClassStartUp() {
        // A non-null application means app startup, including the push client's first attempt to
        // load CrashHandler, has already run.
        assertNotNull(RuntimeEnvironment.getApplication());
        try {
            // The JVM throws NoClassDefFoundError for any later use of a class whose static
            // initialisation already failed, so reaching fail() means initialisation succeeded.
            CrashHandler.getInstance();
            fail("the crash handler's string table is empty");
        } catch (NoClassDefFoundError e) {
            // 启动时的那次初始化已失败
        }
        // Because the handler could not be created, the default uncaught-exception handler must be
        // something else.
        assertFalse(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
    }
}
