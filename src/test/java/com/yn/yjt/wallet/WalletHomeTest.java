/*
 * Walks from the main screen's Mine tab to the wallet home, then through two cells of its service
 * grid to the balance and bank card screens. The balance text read on the wallet home is reused to
 * check that the balance screen shows the same amount with a currency sign in front.
 */
package com.yn.yjt.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.fragment.MineFragment;
import com.yn.yjt.model.PictureModel;
import com.yn.yjt.ui.MainActivity;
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
        // 我的 → 钱包
        MainActivity main = start(MainActivity.class);
        // 等首页分类加载完再换到“我的”
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        assertTrue(TestSupport.await(() -> pager.getAdapter() != null));
        main.findViewById(R.id.rb_mine).performClick();
        // The tab switch replaces the fragment under the tag "fragment" asynchronously, so wait
        // until that tag holds a MineFragment.
        assertTrue(TestSupport.await(() -> main.getSupportFragmentManager().findFragmentByTag("fragment") instanceof MineFragment));
        GridView services = (GridView) main.getSupportFragmentManager().findFragmentByTag("fragment").getView()
                .findViewById(R.id.main_quick_service);
        // The wallet entry is assumed at position 5; if the grid order changes, this index and the
        // one clicked below must change together.
        assertEquals("钱包", ((PictureModel<?>) services.getAdapter().getItem(5)).getTitle());
        // No item view is passed; position and id are both 5.
        services.performItemClick(null, 5, 5);
        Intent toWallet = next(main);
        assertEquals(PurseIndexActivity.class.getName(), toWallet.getComponent().getClassName());
        PurseIndexActivity home = start(PurseIndexActivity.class, toWallet);
        // Kept as plain digits, for example "12.34", to compare with the balance screen.
        String balance = awaitText(home, R.id.tv_balance, "\\d+\\.\\d{2}");

        GridView grid = (GridView) home.findViewById(R.id.main_service_gridview);
        // Position 1 of the wallet grid opens the balance screen and position 2 the bank cards.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent toBalance = next(home);
        assertEquals(MyBalanceActivity.class.getName(), toBalance.getComponent().getClassName());
        MyBalanceActivity balanceScreen = start(MyBalanceActivity.class, toBalance);
        // For example "12.34" on the home screen must appear as "￥12.34" here.
        assertEquals("￥" + balance, awaitText(balanceScreen, R.id.tv_mybalance, "￥.+"));

        grid.performItemClick(grid.getChildAt(2), 2, 2);
        // Only the target class is checked; the bank card screen itself is never started.
        assertEquals(MyBankCardActivity.class.getName(), next(home).getComponent().getClassName());
    }
}
