/*
 * Shared helpers for the wallet tests. Before each test the server is started and the application
 * and its cache are fetched; login() signs in through the app's own action layer and then sets the
 * login flag. The static helpers build activities, click views, wait for text or toasts and read
 * the Intent an activity asked to start. The helpers that wait re-check their condition
 * afterwards, so a failed wait ends in an assertion that shows the actual value.
 */
package com.yn.yjt.wallet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yn.yjt.R;

import com.yn.yjt.TestSupport;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.application.MyApplication;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.ui.mywallet.PurseIndexActivity;
import com.yn.yjt.util.ACache;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 钱包测试的公共部分：登录、开页面、等文字、读提示 */
public abstract class WalletTestBase {

    /**
     * Set anew before each test by startServer.
     */
    protected MyApplication app;
    protected ACache cache;

    @Before
    public void startServer() {
        TestSupport.startServer();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        cache = ACache.get(app);
    }

    /** 像登录页那样登录并记下登录状态 */
    protected void login(String phone) {
        // A one-element array, because the anonymous callback can only write to effectively final
        // locals.
        final boolean[] done = new boolean[1];
        app.getAppAction().login(phone, "123456", new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                done[0] = true;
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                // A failed login throws from the callback, so done never becomes true and the wait
                // below fails.
                throw new AssertionError(message);
            }
        });
        // Returns only after onSuccess has run.
        assertTrue("登录没有回调", TestSupport.await(() -> done[0]));
        // Reached only after a successful callback, so a failed login never leaves the flag set.
        ApiCache.setLoginStatus(cache, true);
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs the activity through create, start, postCreate, resume and visible, so
        // views and data loading have begun.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        // The Intent only names the class; an activity that reads extras gets none.
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** 等 activity 上 id 的文字满足 regex */
    protected static String awaitText(Activity a, int id, String regex) {
        TextView tv = (TextView) a.findViewById(id);
        // The wait's own result is ignored; the assertion below re-checks so the failure message
        // carries the actual text.
        TestSupport.await(() -> tv.getText().toString().matches(regex));
        String text = tv.getText().toString();
        // String.matches needs the whole text to match, so "￥10" fails against "￥10.00".
        assertTrue("文字是 " + text, text.matches(regex));
        return text;
    }

    /** 等出现这条提示 */
    protected static void awaitToast(String text) {
        TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Only the most recent toast is compared, so a matching toast that was followed by another
        // one fails here.
        org.junit.Assert.assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // performClick returns true only when a click listener ran, so a view without one fails
        // the test.
        assertTrue(v.performClick());
        TestSupport.await(() -> true);
    }

    /** 钱包首页“+”菜单里点一项，返回它要开的页面 */
    protected static Intent menu(PurseIndexActivity home, int item) {
        click(home, R.id.iv_right);
        // The "+" button is expected to have just shown this popup as the latest one in the
        // application.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertTrue(pop.getContentView().findViewById(item).performClick());
        // Returns the Intent queued by the menu item's click.
        return next(home);
    }

    /** activity 接着要开的页面（没有则 null） */
    protected static Intent next(Activity a) {
        // Robolectric removes the Intent it returns, so a second call gives the next queued Intent
        // or null.
        return shadowOf(a).getNextStartedActivity();
    }
}
