/*
 * Takes a logged-in user through a loan, finds the new 200 bill under the credit line, repays it
 * from balance, then checks the unsettled tab and the loan bill list. The home and loan activities
 * stay alive for the whole test, so later steps open new pages from them instead of restarting.
 * Bill lists sit inside pull-to-refresh widgets: list digs out the inner ListView, and adapter
 * strips the header wrapper before rows are read. unpaid finds the repayable row by its model
 * fields, not by position.
 */
package com.yn.yjt.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.component.pulltorefresh.PullToRefreshListView;
import com.yn.yjt.model.BillDetailsInfo;
import com.yn.yjt.ui.mywallet.AccountDetailsActivity;
import com.yn.yjt.ui.mywallet.BillActivity;
import com.yn.yjt.ui.mywallet.LoanActivity;
import com.yn.yjt.ui.mywallet.LoanCompleteActivity;
import com.yn.yjt.ui.mywallet.LoanDoApplyActivity;
import com.yn.yjt.ui.mywallet.LoanSelectBankActivity;
import com.yn.yjt.ui.mywallet.PurseIndexActivity;
import com.yn.yjt.ui.mywallet.ReturnActivity;
import com.yn.yjt.ui.mywallet.WhiteBarActivity;
import com.yn.yjt.ui.mywallet.paymentsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** 授信额度（白条）、已出/未出账单、借款账单；借款；还一笔账单 */
@RunWith(RobolectricTestRunner.class)
public class CreditLoanTest extends WalletTestBase {

    private static ListView list(View root) {
        // getRefreshableView returns the ListView inside the pull-to-refresh wrapper; rows and
        // adapters are read from it.
        return ((PullToRefreshListView) root.findViewById(R.id.lv_bill)).getRefreshableView();
    }

    /** 列表自己的 adapter（不含下拉刷新加的头） */
    private static ListAdapter adapter(ListView lv) {
        ListAdapter a = lv.getAdapter();
        // With header rows added, getAdapter returns a HeaderViewListAdapter whose positions are
        // shifted by the headers. Unwrapping keeps getItem and getView positions in line with the
        // data. Any other adapter is returned unchanged.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    @Test
    public void applyForLoanThenRepayItsBill() throws Exception {
        login("13800000001");
        PurseIndexActivity home = start(PurseIndexActivity.class);
        // The balance must show two decimals, e.g. 12.50, before the menu is used.
        awaitText(home, R.id.tv_balance, "\\d+\\.\\d{2}");

        // 借款：额度 → 金额和收款卡 → 支付密码 → 完成
        LoanActivity loan = start(LoanActivity.class, menu(home, R.id.tv_pop_loan));
        // The available credit must start with a non-zero digit, so a zero or empty limit fails
        // here.
        awaitText(loan, R.id.id_tv_available, "[1-9][\\d.]*");
        click(loan, R.id.id_loan_goto);
        LoanSelectBankActivity select = start(LoanSelectBankActivity.class, next(loan));
        // The receiving card is shown as a name followed by four digits in brackets, e.g.
        // Bank(1234).
        awaitText(select, R.id.tv_bankcard, ".+\\(\\d{4}\\)");
        awaitText(select, R.id.id_tv_available, "[1-9][\\d.]*");
        EditText amount = (EditText) select.findViewById(R.id.id_tv_thisloan);
        amount.setText("50");
        click(select, R.id.id_loan_sure);
        // 50 is under the 100 minimum and must be refused with this toast; 200 is then accepted.
        awaitToast("申请贷款金额不能小于100元");
        amount.setText("200");
        click(select, R.id.id_loan_sure);
        LoanDoApplyActivity apply = start(LoanDoApplyActivity.class, next(select));
        click(apply, R.id.id_loan_toapply);
        // Submitting with an empty password field is refused before the keyboard is used.
        awaitToast("请输入支付密码");
        Keys.touch(apply.findViewById(R.id.et_input_dopay_passwd));
        Keys.type(apply, "123456");
        click(apply, R.id.id_loan_toapply);
        assertTrue(TestSupport.await(() -> shadowOf(apply).peekNextStartedActivity() != null));
        LoanCompleteActivity complete = start(LoanCompleteActivity.class, next(apply));
        // The completion page only needs 200 somewhere in its text.
        awaitText(complete, R.id.id_tv_thisloan, ".*200.*");

        // 白条 → 账单：新借的 200 未还清，点它去还款
        WhiteBarActivity whiteBar = start(WhiteBarActivity.class, menu(home, R.id.tv_pop_white_bar));
        awaitText(whiteBar, R.id.tv_usable_money, "￥[\\d.]+");
        click(whiteBar, R.id.ll_order);
        BillActivity bills = start(BillActivity.class, next(whiteBar));
        ListView settled = list(bills.findViewById(R.id.ts_main_fragment));
        // Waits until the settled tab has loaded and holds a 200.00 bill not in state "0"; the
        // same lookup then yields its row.
        assertTrue(TestSupport.await(() -> settled.getAdapter() != null && unpaid(adapter(settled)) >= 0));
        int row = unpaid(adapter(settled));
        // The row view is built straight from the unwrapped adapter, so the row need not be on
        // screen. Clicking its ll_bill area opens repayment.
        adapter(settled).getView(row, null, settled).findViewById(R.id.ll_bill).performClick();
        Intent toReturn = shadowOf(bills).getNextStartedActivity();
        assertEquals(ReturnActivity.class.getName(), toReturn.getComponent().getClassName());

        ReturnActivity repay = start(ReturnActivity.class, toReturn);
        awaitText(repay, R.id.tv_owner, "200.00");
        click(repay, R.id.bt_ensure);
        // Confirming with no amount must be refused with this toast.
        awaitToast("还款金额应大于0");
        ((EditText) repay.findViewById(R.id.et_return)).setText("200");
        click(repay, R.id.bt_ensure);
        ShadowActivity.IntentForResult pwd = shadowOf(repay).getNextStartedActivityForResult();
        // Repayment asks for the password with type "1", and the answer is produced by
        // BankCardTest.password.
        assertEquals("1", pwd.intent.getStringExtra("type"));
        shadowOf(repay).receiveResult(pwd.intent, Activity.RESULT_OK, BankCardTest.password(pwd.intent));
        // The repayment page closes once payment succeeds and hands over to the payment result
        // page.
        assertTrue(TestSupport.await(repay::isFinishing));
        Intent paid = next(repay);
        assertEquals(paymentsActivity.class.getName(), paid.getComponent().getClassName());
        paymentsActivity result = start(paymentsActivity.class, paid);
        awaitText(result, R.id.tv_mf, "余额支付");

        // 未出账单
        ViewGroup segment = (ViewGroup) bills.findViewById(R.id.id_ts_main_segment_view);
        // Child 1 of the segment bar is the second tab, the unsettled bills.
        segment.getChildAt(1).performClick();
        TestSupport.await(() -> true);
        // The second tab's fragment is looked up by the tag "fragment", so its own view, not the
        // activity's, is searched for the list.
        Fragment page2 = bills.getSupportFragmentManager().findFragmentByTag("fragment");
        ListView unsettled = list(page2.getView());
        assertTrue(TestSupport.await(() -> unsettled.getAdapter() != null && adapter(unsettled).getCount() == 2));
        // The unsettled tab must list two bills and show a total of ￥2000.00.
        awaitText(bills, R.id.tv_right, "￥2000.00");

        // 借款首页 → 还款：借款账单列表
        click(loan, R.id.id_loan_repayments);
        AccountDetailsActivity loanBills = start(AccountDetailsActivity.class, next(loan));
        ListView details = list(loanBills.getWindow().getDecorView());
        // The loan bill list is found from the window's decor view and must settle at two rows.
        assertTrue(TestSupport.await(() -> details.getAdapter() != null && adapter(details).getCount() == 2));
        // 只列借款（新借的已还清在前）：点未还的那笔去还款
        adapter(details).getView(1, null, details).findViewById(R.id.ll_bill).performClick();
        awaitText(start(ReturnActivity.class, next(loanBills)), R.id.tv_owner, "2000.00");
    }

    /** 第一笔未还清、金额 200 的账单的位置，没有则 -1 */
    private static int unpaid(ListAdapter adapter) {
        // Linear scan in which state "0" counts as settled. Only a row with another state and a
        // balance of exactly 200.00 matches; a 200.00 bill in state "0" is skipped.
        for (int i = 0; i < adapter.getCount(); i++) {
            BillDetailsInfo bill = (BillDetailsInfo) adapter.getItem(i);
            if (!"0".equals(bill.getStates()) && "200.00".equals(bill.getBalance())) {
                return i;
            }
        }
        return -1;
    }
}
