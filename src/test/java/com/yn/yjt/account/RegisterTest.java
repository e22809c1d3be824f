/*
 * Registers a company account on RegisterActivity, checking each rejection in turn: no phone, a
 * wrong code, the right code with another phone, and mismatched passwords, then success. The code
 * comes from StubServer.lastSmsCode after the request dialog is confirmed. Logging in with the new
 * password then shows the cached type is 1.
 */
package com.yn.yjt.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.ui.RegisterActivity;
import com.yn.yjt.util.ACache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** 任务2：用短信验证码注册（企业） */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private static final String PHONE = "13700000002";

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void registerACompanyWithAnSmsCode() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Asking for a code before any phone is typed gives the empty-phone toast.
        Ui.click(a, R.id.tv_hqyzm);
        Ui.awaitToast("手机号不能为空");

        Ui.type(a, R.id.et_phone, PHONE);
        Ui.click(a, R.id.tv_hqyzm);
        TestSupport.await(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
        Ui.confirm();
        Ui.awaitToast("获取验证码成功");
        String code = StubServer.lastSmsCode(PHONE);
        assertNotNull(code);

        Ui.click(a, R.id.rbCompany);
        // Whichever of 000000 and 111111 differs from the real code is typed, so the wrong-code
        // case can never match by chance.
        Ui.type(a, R.id.et_yanzm, code.equals("000000") ? "111111" : "000000");
        Ui.type(a, R.id.et_setpw, "abc123");
        Ui.type(a, R.id.et_resetpw, "abc123");
        Ui.click(a, R.id.bt_zc);
        Ui.awaitToast("提交的验证码不正确!");

        // 验证码是发给 PHONE 的：换了手机号不能注册
        Ui.type(a, R.id.et_yanzm, code);
        Ui.type(a, R.id.et_phone, "13700000099");
        Ui.click(a, R.id.bt_zc);
        Ui.awaitToast("提交的验证码不正确!");

        Ui.type(a, R.id.et_phone, PHONE);
        Ui.type(a, R.id.et_resetpw, "abc124");
        Ui.click(a, R.id.bt_zc);
        Ui.awaitToast("两次密码不一致，请重新输入!");

        Ui.type(a, R.id.et_setpw, "abc123");
        Ui.type(a, R.id.et_resetpw, "abc123");
        Ui.click(a, R.id.bt_zc);
        Ui.awaitToast("注册成功");
        // A successful registration finishes the activity.
        assertTrue(a.isFinishing());

        // 新账号能登录，类型为企业
        TestSupport.Answer<String> login = new TestSupport.Answer<>();
        a.appAction.login(PHONE, "abc123", login);
        login.get();
        // The type is read from the user info that login cached; 1 matches rbCompany.
        assertEquals(1, ApiCache.getBaseUserInfo(ACache.get(a)).getType());
    }
}
