package com.yn.yjt.wallet;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.ui.mywallet.MyBalanceActivity;
import com.yn.yjt.ui.mywallet.MyBankCardActivity;
import com.yn.yjt.ui.mywallet.PurseIndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 钱包首页：余额，进零钱和银行卡 */
@RunWith(RobolectricTestRunner.class)
public class WalletHomeTest extends WalletTestBase {

    @Test
    public void homeShowsBalanceAndOpensBalanceAndCards() {
        login("13800000001");
        PurseIndexActivity home = start(PurseIndexActivity.class);
        String balance = awaitText(home, R.id.tv_balance, "\\d+\\.\\d{2}");

        GridView grid = (GridView) home.findViewById(R.id.main_service_gridview);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent toBalance = next(home);
        assertEquals(MyBalanceActivity.class.getName(), toBalance.getComponent().getClassName());
        MyBalanceActivity balanceScreen = start(MyBalanceActivity.class, toBalance);
        assertEquals("￥" + balance, awaitText(balanceScreen, R.id.tv_mybalance, "￥.+"));

        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals(MyBankCardActivity.class.getName(), next(home).getComponent().getClassName());
    }
}
