/*
 * Drives the bank card screens end to end: it reads the card list, binds a freshly numbered card
 * through the add, SMS code and pay password pages, then unbinds the first listed card. Each page
 * is started from the intent that next(...) supplies for the page before it. Pages opened for a
 * result get their answer back through receiveResult. The ListView lv from the first screen stays
 * in use throughout, so every later count is compared with the value read before binding. password
 * is also used by CreditLoanTest.
 */
package com.yn.yjt.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.model.CardReturn;
import com.yn.yjt.ui.mywallet.AddCardActivity;
import com.yn.yjt.ui.mywallet.MyBankCardActivity;
import com.yn.yjt.ui.mywallet.PayWhiteActivity;
import com.yn.yjt.ui.mywallet.VerifyMobileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** 银行卡：列表、绑新卡（核对身份、短信验证码、支付密码）、解绑所点的卡 */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest extends WalletTestBase {

    @Test
    public void listBindAndUnbindTheTappedCard() throws Exception {
        login("13800000001");
        MyBankCardActivity cards = start(MyBankCardActivity.class);
        ListView lv = (ListView) cards.findViewById(R.id.lv_card);
        // The adapter fills asynchronously, so the count and first card are read only after at
        // least one row exists.
        assertTrue(TestSupport.await(() -> lv.getAdapter().getCount() > 0));
        int before = lv.getAdapter().getCount();
        String firstCard = accNo(lv, 0);

        // 绑卡第一步：户名和身份证由签约信息带出
        click(cards, R.id.ll_add);
        AddCardActivity add = start(AddCardActivity.class, next(cards));
        awaitText(add, R.id.et_name, "张三");
        // The varying suffix keeps repeated runs from binding the same number: nanoTime modulo
        // 10^11 is padded to 11 digits. For example, 12345 gives 00000012345 and the card
        // 6222020200000012345, which is always 19 characters.
        String newCard = "62220202" + String.format("%011d", System.nanoTime() % 100000000000L);
        ((EditText) add.findViewById(R.id.et_card_no)).setText(newCard);
        click(add, R.id.tv_card_btn);
        // The first submit has no phone number, so the page must refuse it with this toast.
        awaitToast("手机号不能为空");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13800000001");
        ((CheckBox) add.findViewById(R.id.mf_bank_xieyi_select)).setChecked(true);
        click(add, R.id.tv_card_btn);
        // Waits until the add page launches its next step, which shows the form passed validation.
        assertTrue(TestSupport.await(() -> shadowOf(add).peekNextStartedActivity() != null));

        // 第二步：短信验证码，再输支付密码
        VerifyMobileActivity verify = start(VerifyMobileActivity.class, next(add));
        ((EditText) verify.findViewById(R.id.cord)).setText(StubServer.lastSmsCode("13800000001"));
        click(verify, R.id.btn_register_next);
        ShadowActivity.IntentForResult pwdRequest = shadowOf(verify).getNextStartedActivityForResult();
        // Confirming the SMS code must open the pay password page for a result, not as a plain
        // start.
        assertEquals(PayWhiteActivity.class.getName(), pwdRequest.intent.getComponent().getClassName());
        verifyResult(verify, pwdRequest, password(pwdRequest.intent));
        awaitToast("绑定成功");
        // The bind counts only once the still-open list holds exactly one more card than before.
        assertTrue(TestSupport.await(() -> lv.getAdapter().getCount() == before + 1));

        // 解绑第一张（列表最后画出的是新卡）
        assertTrue(TestSupport.await(() -> lv.getChildCount() == before + 1));
        lv.getChildAt(0).findViewById(R.id.del_card).performClick();
        ShadowActivity.IntentForResult unbind = shadowOf(cards).getNextStartedActivityForResult();
        // The unbind password request carries type "5", while the repayment in CreditLoanTest
        // expects "1".
        assertEquals("5", unbind.intent.getStringExtra("type"));
        verifyResult(cards, unbind, password(unbind.intent));
        awaitToast("解绑银行卡成功");
        assertTrue(TestSupport.await(() -> lv.getAdapter().getCount() == before));
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // The unbound card must be absent from every remaining row, not just from position 0.
            assertFalse(firstCard.equals(accNo(lv, i)));
        }
        assertEquals(newCard, accNo(lv, lv.getAdapter().getCount() - 1));
    }

    /** 在密码页的安全键盘上输入密码，点确定，拿回它的结果 */
    static Intent password(Intent request) throws Exception {
        PayWhiteActivity pay = start(PayWhiteActivity.class, request);
        Keys.touch(pay.findViewById(R.id.et_amount));
        Keys.type(pay, "123456");
        // The field shows one mask character per typed key, so six digits give six asterisks.
        assertEquals("******", ((TextView) pay.findViewById(R.id.et_amount)).getText().toString());
        click(pay, R.id.bt_ensure);
        assertTrue(pay.isFinishing());
        Intent result = shadowOf(pay).getResultIntent();
        // The test only checks that the returned password is non-empty; its value is never
        // compared with 123456.
        assertFalse(result.getStringExtra("password").isEmpty());
        return result;
    }

    static void verifyResult(Activity a, ShadowActivity.IntentForResult request, Intent result) {
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, result);
        // This await's condition is always true and its result is ignored.
        TestSupport.await(() -> true);
    }

    /**
     * Reads the number from the adapter's model object rather than from a drawn row, so any
     * position can be checked whether or not it is laid out.
     */
    private static String accNo(ListView lv, int position) {
        ListAdapter adapter = lv.getAdapter();
        return ((CardReturn.Card) adapter.getItem(position)).getAccNo();
    }
}
