/*
 * Two Robolectric flows around the login screen, which the Mine tab launches for a result. The
 * first checks the empty-name toast and a remembered-password login that finishes with result
 * 20001. It then checks the Mine page's logged-in layout, the prefilled fields on a new login
 * screen, and that logout from settings clears the login state. The second cancels the login and
 * checks that the page stays logged out.
 */
package com.yn.yjt.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.ui.AccountSetActivity;
import com.yn.yjt.ui.LoginActivity;
import com.yn.yjt.ui.MainActivity;
import com.yn.yjt.util.ACache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** 任务1：登录（记住密码）、退出登录 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void logInRememberingThePasswordThenLogOut() {
        MainActivity main = TestSupport.startApp();
        Ui.click(main, R.id.rb_mine);
        // The Mine page's views appear only after the tab switch is processed, so the test waits
        // for the login icon.
        TestSupport.await(() -> main.findViewById(R.id.iv_denglu) != null);
        Ui.click(main, R.id.iv_denglu);
        // Login is started for a result; this intent is reused to build the login activity and to
        // deliver its result back.
        ShadowActivity.IntentForResult forLogin = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), forLogin.intent.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, forLogin.intent).setup().get();
        // An empty phone with a password must be rejected with a toast.
        Ui.type(login, R.id.et_input_phone_num, "");
        Ui.type(login, R.id.et_input_password, "123456");
        Ui.click(login, R.id.bt_login_system);
        Ui.awaitToast("登录名不能为空");

        Ui.type(login, R.id.et_input_phone_num, "13800000001");
        // Remember-password is switched on before the successful login, which the prefilled fields
        // checked below depend on.
        Ui.click(login, R.id.ll_remember_pwd);
        Ui.click(login, R.id.bt_login_system);
        Ui.awaitToast("登录成功");
        assertTrue(login.isFinishing());
        // The same code is handed back to main by hand, because Robolectric does not pass results
        // between separately built activities.
        assertEquals(20001, shadowOf(login).getResultCode());

        // 登录页返回后“我的”页显示已登录
        shadowOf(main).receiveResult(forLogin.intent, 20001, new Intent());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_quxiao).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_denglu).getVisibility());

        // 再次打开登录页，记住的密码已填好
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // This instance is built without an intent, so its field values can only come from what
        // the earlier login stored.
        assertEquals("13800000001", ((EditText) again.findViewById(R.id.et_input_phone_num)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.et_input_password)).getText().toString());

        // 设置页退出登录
        Ui.click(main, R.id.iv_set);
        // The settings screen is built from the intent main recorded when the settings icon was
        // clicked.
        Intent toSet = shadowOf(main).getNextStartedActivity();
        AccountSetActivity set = Robolectric.buildActivity(AccountSetActivity.class, toSet).setup().get();
        Ui.click(set, R.id.rl_out);
        // Logout goes through a confirmation step before the success toast.
        Ui.confirm();
        Ui.awaitToast("退出成功");
        assertTrue(!ApiCache.isLoginStatus(ACache.get(set)));
        // Main updates after logout through queued work, hence the wait rather than an immediate
        // check.
        TestSupport.await(() -> main.findViewById(R.id.ll_denglu).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.ll_quxiao).getVisibility());
    }

    @Test
    public void backingOutOfLoginLeavesTheMinePageLoggedOut() {
        MainActivity main = TestSupport.startApp();
        Ui.click(main, R.id.rb_mine);
        TestSupport.await(() -> main.findViewById(R.id.iv_denglu) != null);
        Ui.click(main, R.id.iv_denglu);
        ShadowActivity.IntentForResult forLogin = shadowOf(main).getNextStartedActivityForResult();
        // RESULT_CANCELED with null data is the result of backing out of the login screen.
        shadowOf(main).receiveResult(forLogin.intent, android.app.Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_denglu).getVisibility());
        assertTrue(!ApiCache.isLoginStatus(ACache.get(main)));
    }
}
