/*
 * Checks that the fourth quick-service entry, enterprise purchase, is gated by login state and
 * account type. Without a login it toasts and starts LoginActivity; with 13800000001 it toasts
 * that non-enterprise accounts are refused; with 13800000002 it opens EnterpriseBuy. There two
 * goods are listed once each at the enterprise price, and the first one opens the goods screen
 * with activeId "41". The logins happen after the main screen is built, so the gate must read
 * login state at click time.
 */
package com.yn.yjt.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.ui.EnterpriseBuy;
import com.yn.yjt.ui.GoodsActivity;
import com.yn.yjt.ui.LoginActivity;
import com.yn.yjt.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 任务 8：企业采购，只对审核通过的企业用户开放 */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseTest {

    @Test
    public void onlyApprovedEnterpriseUsersBuyForTheirCompany() {
        MainActivity main = TestSupport.startApp();
        Home.clickItem(main, R.id.main_quick_service, 3);
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
        // Consumes the started login intent so that a later next call sees the EnterpriseBuy
        // intent instead.
        Home.next(main, LoginActivity.class);

        // 首页建好以后才登录
        TestSupport.login("13800000001");
        Home.clickItem(main, R.id.main_quick_service, 3);
        assertEquals("非企业账号不能进入", ShadowToast.getTextOfLatestToast());

        TestSupport.login("13800000002");
        Home.clickItem(main, R.id.main_quick_service, 3);
        final EnterpriseBuy buy = Robolectric.buildActivity(EnterpriseBuy.class,
                Home.next(main, EnterpriseBuy.class)).setup().get();
        // 企业采购商品：复合肥、滴灌带，各一次
        assertTrue(TestSupport.await(() -> Home.count(buy, R.id.main_service_gridview) == 2));
        // After a pause the count must still be 2, so a late reload has not duplicated the rows.
        TestSupport.settle(500);
        assertEquals(2, Home.count(buy, R.id.main_service_gridview));
        // 列表上是企业采购价（复合肥原价 150.00）
        AdapterView<?> grid = (AdapterView<?>) buy.findViewById(R.id.main_service_gridview);
        // Builds the first row from the adapter to read the price it binds: ￥140.00 where the list
        // price is 150.00.
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("￥140.00", ((TextView) first.findViewById(R.id.goods_price)).getText().toString());
        Home.clickItem(buy, R.id.main_service_gridview, 0);
        Intent goods = Home.next(buy, GoodsActivity.class);
        // The goods screen is opened for the activity id "41", not a plain goods id.
        assertEquals("41", goods.getStringExtra("activeId"));
    }
}
