/*
 * Walks the balance screen through two flows in one test: a top-up from the bank card, refused at
 * the payment-password step, and a cash-out of 10 to the card, which ends on the finish screen.
 * Each screen is started by hand from the Intent its predecessor asked for, so the test checks
 * both the target class and the extras passed along. Each amount field is first fed empty,
 * oversized or malformed input and must show the matching toast before a valid amount goes
 * through.
 */
package com.yn.yjt.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.ui.mywallet.MyBalanceActivity;
import com.yn.yjt.ui.mywallet.RechangeFinishActivity;
import com.yn.yjt.ui.mywallet.WalletOutCashActivity;
import com.yn.yjt.ui.mywallet.WalletOutCashActivityTwo;
import com.yn.yjt.ui.mywallet.WalletRechargeActivity;
import com.yn.yjt.ui.mywallet.WalletRechargeActivityTwo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 零钱充值（银行卡扣款是计费，替身答复未付）与提现到银行卡 */
@RunWith(RobolectricTestRunner.class)
public class RechargeCashOutTest extends WalletTestBase {

    @Test
    public void rechargeFromCardIsNotChargedAndCashOutReachesTheCard() throws Exception {
        login("13800000001");
        MyBalanceActivity balance = start(MyBalanceActivity.class);
        // Waits for the server-backed balance before clicking; the pattern needs exactly two
        // decimals, so "￥12.3" would not pass.
        awaitText(balance, R.id.tv_mybalance, "￥\\d+\\.\\d{2}");

        click(balance, R.id.ll_balance_in);
        // next(balance) takes this Intent out of Robolectric's queue, which matters for the second
        // next(balance) further down.
        WalletRechargeActivity recharge = start(WalletRechargeActivity.class, next(balance));
        awaitText(recharge, R.id.tv_bankcard, "民丰银行卡\\(\\d{4}\\)");
        // The amount field is still empty here, so the first click must be refused.
        click(recharge, R.id.tv_recharge_btn);
        awaitToast("请填写充值金额");
        ((EditText) recharge.findViewById(R.id.tr_amount)).setText("99999999999");
        // An eleven-digit amount is rejected as invalid rather than as too large.
        click(recharge, R.id.tv_recharge_btn);
        awaitToast("请输入有效金额");
        ((EditText) recharge.findViewById(R.id.tr_amount)).setText("100");
        // 100 passes the checks; the screen only asks for step two and charges nothing yet.
        click(recharge, R.id.tv_recharge_btn);
        Intent step2 = next(recharge);
        assertEquals(WalletRechargeActivityTwo.class.getName(), step2.getComponent().getClassName());
        // The amount travels as the string "100", exactly as typed.
        assertEquals("100", step2.getStringExtra("amount"));

        WalletRechargeActivityTwo pay = start(WalletRechargeActivityTwo.class, step2);
        // An empty payment password is refused before any charge is attempted.
        click(pay, R.id.tv_next_btn);
        awaitToast("请输入支付密码！");
        Keys.touch(pay.findViewById(R.id.et_zf_pwd));
        Keys.type(pay, "123456");
        click(pay, R.id.tv_next_btn);
        // The card charge reports failure for the correct password.
        awaitToast("银行卡扣款未成功");
        // After the failed charge the button must still be enabled so the payment can be tried
        // again.
        assertTrue(pay.findViewById(R.id.tv_next_btn).isEnabled());

        // The balance screen is still open; because the recharge Intent was already taken, this
        // next(balance) yields the cash-out Intent.
        click(balance, R.id.ll_balance_out);
        WalletOutCashActivity out = start(WalletOutCashActivity.class, next(balance));
        // Any card name is accepted here, only the four-digit suffix is fixed.
        awaitText(out, R.id.tv_bankcard, ".+\\(\\d{4}\\)");
        ((EditText) out.findViewById(R.id.tr_amount)).setText(".");
        // A lone "." counts as an invalid amount.
        click(out, R.id.tv_recharge_btn);
        awaitToast("请输入有效金额");
        ((EditText) out.findViewById(R.id.tr_amount)).setText("100000");
        click(out, R.id.tv_recharge_btn);
        // 100000 is assumed to exceed the logged-in user's balance.
        awaitToast("提现金额不能大于余额");
        ((EditText) out.findViewById(R.id.tr_amount)).setText("10");
        click(out, R.id.tv_recharge_btn);
        WalletOutCashActivityTwo outPay = start(WalletOutCashActivityTwo.class, next(out));
        Keys.touch(outPay.findViewById(R.id.et_zf_pwd));
        Keys.type(outPay, "123456");
        click(outPay, R.id.tv_next_btn);
        // The second step closes itself on success, before the finish screen's Intent is read.
        assertTrue(TestSupport.await(outPay::isFinishing));
        Intent done = next(outPay);
        assertEquals(RechangeFinishActivity.class.getName(), done.getComponent().getClassName());
        RechangeFinishActivity finish = start(RechangeFinishActivity.class, done);
        awaitText(finish, R.id.tv_type, "提现已完成");
        // awaitText needs a full match, so "￥10" would fail against "￥10.00".
        awaitText(finish, R.id.tv_balance, "￥10");
    }
}
