/*
 * Static helpers shared by the Robolectric tests. Server replies arrive as main-looper messages,
 * so every wait goes through await, which idles the looper in a loop. startApp, login, settle and
 * Answer all wait through await. login calls AppAction.login and then writes the login state into
 * ACache, so activities built afterwards see a logged-in user.
 */
package com.yn.yjt;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AdapterView;

import com.yn.yjt.api.ApiCache;
import com.yn.yjt.application.MyApplication;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.core.AppAction;
import com.yn.yjt.model.UserBaseInfoModel;
import com.yn.yjt.ui.MainActivity;
import com.yn.yjt.util.ACache;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** 测试的公共帮手：启动替身服务器、等待异步答复、登录、接一次回调 */
public final class TestSupport {

    private TestSupport() {
    }

    /** 在本进程里启动替身服务器（已启动则不再启动） */
    public static void startServer() {
        StubServer.start();
    }

    /** 从启动入口打开应用，等首页“精选”的热门商品出来 */
    public static MainActivity startApp() {
        startServer();
        // Built directly from MainActivity.class rather than from the launcher intent.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home counts as loaded once the hot-goods grid has an adapter with at least one item;
        // otherwise the test fails when await times out.
        assertTrue("首页未加载", await(() -> {
            AdapterView<?> hot = (AdapterView<?>) main.findViewById(R.id.gv_remen);
            return hot != null && hot.getAdapter() != null && hot.getAdapter().getCount() > 0;
        }));
        return main;
    }

    /** 像登录页那样登录（密码 123456）并缓存登录状态；返回缓存的用户 */
    public static UserBaseInfoModel login(String phone) {
        final String password = "123456";
        // Slot 0 marks success and slot 1 holds the failure message; an array lets the anonymous
        // callback write its result.
        final String[] result = new String[2];
        AppAction appAction = ((MyApplication) RuntimeEnvironment.getApplication()).getAppAction();
        appAction.login(phone, password, new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                result[0] = "ok";
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                result[1] = message;
            }
        });
        // Throws when no callback arrives within await's limit or when the callback was a failure;
        // the message carries the failure text, or null on timeout.
        if (!await(() -> result[0] != null || result[1] != null) || result[0] == null) {
            throw new AssertionError("login " + phone + " failed: " + result[1]);
        }
        ACache mCache = ACache.get(RuntimeEnvironment.getApplication());
        // Stores the password, turns off remember-password and marks the session logged in, before
        // the base user info is read back from the same cache.
        ApiCache.setLoginPassword(mCache, password);
        mCache.put("rememberPwd", false);
        mCache.put("login_status", "1");
        ApiCache.setLoginStatus(mCache, true);
        return ApiCache.getBaseUserInfo(mCache);
    }

    /** 照应用的服务器设置取一个地址的内容（图片、网页） */
    public static byte[] fetch(String url) {
        // The address is rewritten by toServer, and any IOException becomes an AssertionError
        // naming the URL.
        try (java.io.InputStream in = new java.net.URL(MyApplication.toServer(url)).openStream()) {
            return in.readAllBytes();
        } catch (java.io.IOException e) {
            throw new AssertionError(url, e);
        }
    }

    /** 处理主线程消息约 ms 毫秒（让本机替身服务器的答复都到，迟到的也到） */
    public static void settle(long ms) {
        // For example, ms = 500 sets a deadline 500,000,000 ns ahead, and the looper is idled
        // until it passes. Because await gives up after about 10 seconds, a larger ms still
        // returns after about 10 seconds.
        final long until = System.nanoTime() + ms * 1_000_000L;
        await(() -> System.nanoTime() > until);
    }

    /** 反复处理主线程消息，直到条件成立或约 10 秒过去；返回条件 */
    public static boolean await(BooleanSupplier cond) {
        // Ten seconds in nanoseconds. The condition is checked after each idle and before the
        // deadline test, and the 10 ms sleep gives background threads time to post their replies.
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
                // Restores the interrupt flag and returns the condition's current value instead of
                // waiting longer.
                Thread.currentThread().interrupt();
                return cond.getAsBoolean();
            }
        }
    }

    /** 一次请求的回调结果 */
    public static final class Answer<T> implements ActionCallbackListener<T> {
        /**
         * Set by whichever callback arrives; done is what get and failure wait on, so a success
         * with null data still ends the wait.
         */
        T data;
        String error;
        boolean done;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onFailure(int errorEvent, String message) {
            error = message;
            done = true;
        }

        /** 等到回调，须成功；返回数据 */
        public T get() {
            // Waits for either callback, then requires that no failure message was recorded.
            assertTrue("没有回调", await(() -> done));
            // The failure message itself becomes the assertion text, so a failed call shows the
            // server's reason.
            assertNull(error, error);
            return data;
        }

        /** 等到回调，须失败；返回提示 */
        public String failure() {
            assertTrue("没有回调", await(() -> done));
            assertNotNull("应当失败", error);
            return error;
        }
    }
}
