package com.yn.yjt.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.ui.MainActivity;
import com.yn.yjt.ui.SjspActivity;
import com.yn.yjt.ui.SjyhqActivity;
import com.yn.yjt.ui.YfqActivity;
import com.yn.yjt.ui.YhqQrcodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 任务 9：进店领券；领券中心；我的优惠券和券的二维码 */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @Test
    public void claimCouponsInShopAndCentreThenShowQr() {
        MainActivity main = Home.start();
        TestSupport.login("13800000002");

        // 领券中心：两家店各一张有效券，领绿色果蔬店的那张并进店
        Home.clickItem(main, R.id.main_quick_service, 1);
        final SjyhqActivity centre = Robolectric.buildActivity(SjyhqActivity.class,
                Home.next(main, SjyhqActivity.class)).setup().get();
        assertTrue(TestSupport.await(() -> Home.count(centre, R.id.lv_yhq) == 2));
        Home.clickItem(centre, R.id.lv_yhq, 1);
        assertTrue(TestSupport.await(() -> "领券成功！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("2", Home.next(centre, SjspActivity.class).getStringExtra("seller_id"));

        // 进滇中农资店领它的券；再点一次是领过了
        final SjspActivity shop = Robolectric.buildActivity(SjspActivity.class,
                new Intent().putExtra("seller_id", "1")).setup().get();
        final RecyclerView coupons = (RecyclerView) shop.findViewById(R.id.recycler_sjyhq);
        assertTrue(TestSupport.await(() -> coupons.getAdapter().getItemCount() == 1
                && coupons.findViewHolderForAdapterPosition(0) != null));
        assertEquals("滇中农资店", ((TextView) shop.findViewById(R.id.tv_sj_name)).getText().toString());
        assertEquals(3, Home.count(shop, R.id.main_service_gridview));
        ShadowToast.reset();
        coupons.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(TestSupport.await(() -> "领券成功！".equals(ShadowToast.getTextOfLatestToast())));
        coupons.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(TestSupport.await(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast())));

        // 我的优惠券：未使用的两张，点开看二维码
        final YfqActivity mine = Robolectric.buildActivity(YfqActivity.class).setup().get();
        assertTrue(TestSupport.await(() -> Home.count(mine, R.id.lv_yhq) == 2));
        Home.clickItem(mine, R.id.lv_yhq, 0);
        Intent qr = Home.next(mine, YhqQrcodeActivity.class);
        assertTrue(qr.getStringExtra("qrCode").startsWith("YJT-COUPON:"));
        YhqQrcodeActivity code = Robolectric.buildActivity(YhqQrcodeActivity.class, qr).setup().get();
        assertNotNull(((ImageView) code.findViewById(R.id.iv_qr)).getDrawable());
    }
}
