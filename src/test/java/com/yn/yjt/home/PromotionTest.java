/*
 * Drives the home screen's promotion entry points end to end: the one-yuan past round, a
 * flash-sale time slot, and the group-buy list with sorting, favouriting and the spec picker.
 * MainActivity records each screen it starts, Home.next hands back that intent, and the test
 * builds the next activity from it by hand so it can keep asserting on its views.
 * TestSupport.await polls each condition because the screens fill from the server asynchronously.
 * The single test must run in order: it logs in first, and each step reuses screens opened by
 * earlier steps.
 */
package com.yn.yjt.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.model.SpellGroupInfo;
import com.yn.yjt.ui.LimitTimeBuyActivity;
import com.yn.yjt.ui.MainActivity;
import com.yn.yjt.ui.OneYuanGoodsActivity;
import com.yn.yjt.ui.SpellGoodsActivity;
import com.yn.yjt.ui.SpellGroupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 任务 7：限时抢购、一元抢购、拼团商品：列出并打开 */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

    /**
     * Looks the view up again on every call, so polling lambdas always read the current view.
     */
    private static TextView text(android.app.Activity a, int id) {
        return (TextView) a.findViewById(id);
    }

    /** 当前显示的限时抢购场次列表 */
    private static RecyclerView limit(MainActivity main) {
        // Looked up on each call rather than cached, so that a list the page replaces after
        // switching slots is still found.
        return (RecyclerView) main.findViewById(R.id.recycler_limie);
    }

    @Test
    public void promotionGoodsListAndOpen() {
        MainActivity main = TestSupport.startApp();
        TestSupport.login("13800000001");

        // 一元抢购：上一期已结束，买不了
        final TextView before = text(main, R.id.tv_before_title);
        // The title is empty until the one-yuan data arrives, so clicking earlier would open
        // nothing useful.
        assertTrue(TestSupport.await(() -> before.getText().length() > 0));
        before.performClick();
        // Home.next takes the intent MainActivity asked to start; building from it gives the new
        // screen the same extras the app passed.
        final OneYuanGoodsActivity last = Robolectric.buildActivity(OneYuanGoodsActivity.class,
                Home.next(main, OneYuanGoodsActivity.class)).setup().get();
        assertTrue(TestSupport.await(() -> "红富士苹果5斤".equals(text(last, R.id.tv_goods_title).getText().toString())));
        // An ended round still shows its price of 1 but 0 remaining orders, which is how it reads
        // as no longer buyable.
        assertEquals("1", text(last, R.id.tv_goods_price).getText().toString());
        assertEquals("0", text(last, R.id.tv_remindOrderCount).getText().toString());

        // 限时抢购：这一场次的商品
        main.findViewById(R.id.rb_9).performClick();
        final MainActivity home = main;
        // The item must be bound to a view holder before it can be clicked; a count of 1 alone
        // does not guarantee that.
        assertTrue(TestSupport.await(() -> limit(home) != null && limit(home).getAdapter().getItemCount() == 1
                && limit(home).findViewHolderForAdapterPosition(0) != null));
        limit(main).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent flash = Home.next(main, LimitTimeBuyActivity.class);
        // The flash-sale screen is keyed by the active id "11" from the clicked slot item.
        assertEquals("11", flash.getStringExtra("activeId"));
        final LimitTimeBuyActivity buy = Robolectric.buildActivity(LimitTimeBuyActivity.class, flash).setup().get();
        assertTrue(TestSupport.await(() -> "20".equals(text(buy, R.id.tv_remain_count).getText().toString())));
        assertEquals("红富士苹果5斤", text(buy, R.id.tv_goods_title).getText().toString());

        // 拼团：列表（每件一次，按价格排序），打开一件
        Home.clickItem(main, R.id.main_quick_service, 2);
        final SpellGroupActivity groups = Robolectric.buildActivity(SpellGroupActivity.class,
                Home.next(main, SpellGroupActivity.class)).setup().get();
        final GridView grid = (GridView) groups.findViewById(R.id.main_service_gridview);
        assertTrue(TestSupport.await(() -> grid.getAdapter().getCount() == 2));
        // Waits a further 500 ms and checks again, so a late second load that added the same goods
        // twice would make the count exceed 2.
        TestSupport.settle(500);
        assertEquals(2, grid.getAdapter().getCount());
        // rb_jg sorts by price; after sorting, the first entry must be the one whose active id is
        // "32", with the count still 2.
        groups.findViewById(R.id.rb_jg).performClick();
        assertTrue(TestSupport.await(() -> grid.getAdapter().getCount() == 2
                && "32".equals(((SpellGroupInfo) grid.getAdapter().getItem(0)).getActive_id())));
        Home.clickItem(groups, R.id.main_service_gridview, 0);
        final SpellGoodsActivity spell = Robolectric.buildActivity(SpellGoodsActivity.class,
                Home.next(groups, SpellGoodsActivity.class)).setup().get();
        assertTrue(TestSupport.await(() -> "红富士苹果5斤".equals(text(spell, R.id.tv_goods_title).getText().toString())));
        assertEquals("满5人拼团成功", text(spell, R.id.tv_totalPerson).getText().toString());

        // 收藏后重新加载，规格仍只有“颜色”一组
        spell.findViewById(R.id.ll_collect).performClick();
        assertTrue(TestSupport.await(() -> "已收藏".equals(text(spell, R.id.tv_favor).getText().toString())));
        // The spec dialog lists one row per spec group, so a count of 1 means favouriting and
        // reloading did not duplicate the group.
        spell.findViewById(R.id.ll_select_goodstype).performClick();
        ListView specs = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_specifiction);
        assertEquals(1, specs.getAdapter().getCount());
    }
}
