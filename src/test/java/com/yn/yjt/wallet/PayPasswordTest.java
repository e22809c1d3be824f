/*
 * Covers the pay password pages: changing a password across three pages, resetting a forgotten one
 * by SMS code and bank card, and the first-time setup page. Every password field is filled through
 * enter on the on-screen keyboard. Phone, code and card numbers are set as plain text. The reset
 * test also checks that earlier pages close once the last step succeeds.
 */
package com.yn.yjt.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.ui.mywallet.ModifyPayPwdActivity;
import com.yn.yjt.ui.mywallet.ModifyPayPwdActivityFirst;
import com.yn.yjt.ui.mywallet.ModifyPayPwdActivityTwo;
import com.yn.yjt.ui.mywallet.ResetPayPwdActivity;
import com.yn.yjt.ui.mywallet.ResetPayPwdStepTwoActivity;
import com.yn.yjt.ui.mywallet.ResetPayPwdValiCardActivity;
import com.yn.yjt.ui.mywallet.SetPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** 支付密码：安全键盘输入（RSA），修改，忘记后重置；首次设置走到解密那一步 */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest extends WalletTestBase {

    /**
     * Touches the field before typing, as password in BankCardTest does, then types pwd on the
     * page's keyboard.
     */
    private static void enter(Activity a, int field, String pwd) throws Exception {
        Keys.touch(a.findViewById(field));
        Keys.type(a, pwd);
    }

    @Test
    public void changePayPassword() throws Exception {
        login("13800000002");
        ModifyPayPwdActivityFirst first = start(ModifyPayPwdActivityFirst.class);
        click(first, R.id.tv_next_btn);
        awaitToast("请输入旧支付密码！");
        enter(first, R.id.et_old_pwd, "123456");
        click(first, R.id.tv_next_btn);
        Intent toTwo = next(first);
        // The old password is passed on as a non-empty extra; its value is not checked.
        assertFalse(toTwo.getStringExtra("oldPwd").isEmpty());

        ModifyPayPwdActivityTwo two = start(ModifyPayPwdActivityTwo.class, toTwo);
        enter(two, R.id.et_new_pwd, "654321");
        click(two, R.id.tv_next_btn);

        ModifyPayPwdActivity modify = start(ModifyPayPwdActivity.class, next(two));
        enter(modify, R.id.et_old_pwd, "123456");
        enter(modify, R.id.et_new_pwd, "654321");
        click(modify, R.id.ll_saveNewPwd_btn);
        // Old and new passwords alone are not enough: an empty confirmation is refused.
        awaitToast("请输入确认密码！");
        enter(modify, R.id.et_new_pwd_two, "654321");
        click(modify, R.id.ll_saveNewPwd_btn);
        awaitToast("修改支付密码成功");
        // Success must close the page.
        assertTrue(modify.isFinishing());
    }

    @Test
    public void resetForgottenPayPassword() throws Exception {
        login("13800000002");
        ResetPayPwdActivity reset = start(ResetPayPwdActivity.class);
        click(reset, R.id.bt_resetpwd_next);
        // Next without a phone number is refused first.
        awaitToast("请输入手机号");
        ((EditText) reset.findViewById(R.id.et_input_phone_num)).setText("13800000002");
        click(reset, R.id.bt_get_verify_code);
        // Requesting a code opens a confirmation dialog; the send toast follows only after its
        // positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("短信已发送，请注意查收");
        ((EditText) reset.findViewById(R.id.et_input_verify_code)).setText(StubServer.lastSmsCode("13800000002"));
        click(reset, R.id.bt_resetpwd_next);
        // shadowOf is written out in full here because this class does not import it statically.
        assertTrue(TestSupport.await(() -> org.robolectric.Shadows.shadowOf(reset).peekNextStartedActivity() != null));

        ResetPayPwdValiCardActivity card = start(ResetPayPwdValiCardActivity.class, next(reset));
        // The card page must show this user's name before the card number is entered.
        awaitText(card, R.id.tv_real_name, "李四");
        ((EditText) card.findViewById(R.id.et_card_no)).setText("6228480000000000002");
        click(card, R.id.bt_resetpwd_next);

        ResetPayPwdStepTwoActivity step2 = start(ResetPayPwdStepTwoActivity.class, next(card));
        enter(step2, R.id.et_new_pwd, "112233");
        enter(step2, R.id.et_new_pwd_two, "112233");
        click(step2, R.id.bt_resetpwd_next);
        awaitToast("重置支付密码成功");
        // 成功后广播关掉前面几步
        assertTrue(TestSupport.await(reset::isFinishing));
        // No separate wait is needed for card once reset has finished.
        assertTrue(card.isFinishing());
    }

    @Test
    public void firstPayPasswordRunsUpToThePlaceholderKey() throws Exception {
        login("13800000001");
        SetPwdActivity set = start(SetPwdActivity.class);
        click(set, R.id.bt_resetpwd_next);
        awaitToast("支付密码不能为空");
        enter(set, R.id.et_pwd, "123456");
        enter(set, R.id.et_pwd_again, "123456");
        // The confirmation field also shows six asterisks for six typed digits.
        assertEquals("******", ((EditText) set.findViewById(R.id.et_pwd_again)).getText().toString());
        click(set, R.id.bt_resetpwd_next);
        // 比对两次密码要用私钥解密，私钥是占位 YOUR_RSA_PRIVATE_KEY：页面停在这里
        assertFalse(set.isFinishing());
    }
}
