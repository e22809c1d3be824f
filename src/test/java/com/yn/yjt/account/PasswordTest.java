/*
 * Covers password recovery by SMS code in WjmmActivity, then changing the password in
 * ModifyPasswdActivity. A second test sets a password in GetPasswordActivity, checked against the
 * last six digits of the ID number. Each step types into fields, clicks, and checks the latest
 * toast. The real effect is then confirmed by calling appAction.login with the old and new
 * passwords. The code is read from StubServer.lastSmsCode, so it must be requested before it is
 * typed.
 */
package com.yn.yjt.account;

import android.content.Intent;

import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.core.AppAction;
import com.yn.yjt.ui.AccountSetActivity;
import com.yn.yjt.ui.LoginActivity;
import com.yn.yjt.ui.ModifyPasswdActivity;
import com.yn.yjt.ui.WjmmActivity;
import com.yn.yjt.ui.mywallet.GetPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import stubserver.StubServer;

/** 任务3：短信验证码找回密码；修改密码 */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /**
     * The first test registers this phone and uses it for every reset, change and login.
     */
    private static final String PHONE = "13700000003";

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void resetAForgottenPasswordThenChangeIt() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final AppAction app = login.appAction;
        // 自己注册一个账号，不动种子用户的密码
        Ui.newUser(app, PHONE, 0);

        Ui.click(login, R.id.tv_forgetpasswd);
        // The activity is built from the intent that the forgot-password click started.
        WjmmActivity w = Robolectric.buildActivity(WjmmActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        Ui.type(w, R.id.et_phone, "13799999999");
        // An unregistered number is refused with a toast, and no confirmation dialog is expected
        // for it.
        Ui.click(w, R.id.tv_hqyzm);
        Ui.awaitToast("此手机号不存在,请重新输入！");

        Ui.type(w, R.id.et_phone, PHONE);
        Ui.click(w, R.id.tv_hqyzm);
        // For a registered number a confirmation dialog appears first, and the success toast only
        // follows after it is confirmed.
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        Ui.confirm();
        Ui.awaitToast("获取验证码成功");
        Ui.type(w, R.id.et_yanzm, StubServer.lastSmsCode(PHONE));
        Ui.type(w, R.id.et_setpwd, "654321");
        // Mismatched passwords 654321 and 654320 are rejected even though the code typed is
        // correct.
        Ui.type(w, R.id.et_resetpwd, "654320");
        Ui.click(w, R.id.bt_resetPwd);
        Ui.awaitToast("两次输入的密码不一致，请重新输入!");

        // 验证码是发给 PHONE 的：换成别人的手机号不能重置
        Ui.type(w, R.id.et_phone, "13800000001");
        Ui.type(w, R.id.et_resetpwd, "654321");
        Ui.click(w, R.id.bt_resetPwd);
        Ui.awaitToast("提交的验证码不正确!");

        Ui.type(w, R.id.et_phone, PHONE);
        Ui.click(w, R.id.bt_resetPwd);
        Ui.awaitToast("重置成功");
        TestSupport.Answer<String> oldPwd = new TestSupport.Answer<>();
        app.login(PHONE, "123456", oldPwd);
        // The old password 123456 must now fail and 654321 must succeed; failure() and get() check
        // the two outcomes.
        oldPwd.failure();
        TestSupport.Answer<String> newPwd = new TestSupport.Answer<>();
        app.login(PHONE, "654321", newPwd);
        newPwd.get();

        // 设置页 → 修改密码（登录时缓存了 user_name）
        AccountSetActivity set = Robolectric.buildActivity(AccountSetActivity.class).setup().get();
        Ui.click(set, R.id.rl_modify);
        // Built from the intent the rl_modify click started, so it receives whatever extras the
        // settings page passed.
        ModifyPasswdActivity m = Robolectric.buildActivity(ModifyPasswdActivity.class,
                shadowOf(set).getNextStartedActivity()).setup().get();
        Ui.type(m, R.id.et_old_password, "654321");
        Ui.type(m, R.id.et_new_password, "abcdef");
        Ui.type(m, R.id.et_confirm_password, "abcdeg");
        Ui.click(m, R.id.bt_mod_passwd_ok);
        // The mismatch is reported before any server check of the old password 654321.
        Ui.awaitToast("两次密码不一致，请重新输入");

        Ui.type(m, R.id.et_new_password, "abcdef");
        Ui.type(m, R.id.et_confirm_password, "abcdef");
        Ui.click(m, R.id.bt_mod_passwd_ok);
        Ui.awaitToast("密码修改成功!");
        TestSupport.Answer<String> changed = new TestSupport.Answer<>();
        app.login(PHONE, "abcdef", changed);
        // Logging in with abcdef proves the change reached the server, not just the form.
        changed.get();
    }

    @Test
    public void setALoginPasswordWithTheLastSixOfTheIdNumber() {
        // 种子用户 13800000001，身份证 321311199001011234；新密码仍是 123456
        TestSupport.login("13800000001");
        GetPasswordActivity g = Robolectric.buildActivity(GetPasswordActivity.class,
                new Intent().putExtra("createNewPasswd", true)).setup().get();
        Ui.type(g, R.id.et_new_password, "123456");
        Ui.type(g, R.id.et_repeat_new_password, "123456");
        // 011235 differs by one digit from the seeded ID's last six, 011234; no toast is checked,
        // only that the page stays open after half a second.
        Ui.type(g, R.id.et_id_num, "011235");
        Ui.click(g, R.id.bt_modify_password);
        TestSupport.settle(500);
        assertFalse("后六位不符不能设置", g.isFinishing());
        Ui.type(g, R.id.et_id_num, "011234");
        // With the correct ID digits, a repeat of 123457 still keeps the page open and shows the
        // mismatch toast.
        Ui.type(g, R.id.et_repeat_new_password, "123457");
        Ui.click(g, R.id.bt_modify_password);
        Ui.awaitToast("密码为空或两次输入的密码不一致！");
        assertFalse(g.isFinishing());
        Ui.type(g, R.id.et_repeat_new_password, "123456");
        Ui.click(g, R.id.bt_modify_password);
        Ui.awaitToast("设置密码成功！");
        // Only the fully valid form finishes the activity.
        assertTrue(g.isFinishing());
    }
}
