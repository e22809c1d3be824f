package com.yn.yjt.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.ui.GoodsActivity;
import com.yn.yjt.ui.LimitTimeBuyActivity;
import com.yn.yjt.ui.MainActivity;
import com.yn.yjt.ui.OneYuanGoodsActivity;
import com.yn.yjt.ui.SpellGoodsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 任务 1：浏览首页（轮播、热门、拼团、一元抢购、限时抢购场次） */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Test
    public void homeFeedShowsEverySectionAndOpensItsGoods() {
        final MainActivity main = Home.start();
        final ViewPager banner = (ViewPager) main.findViewById(R.id.pager_banner);
        final RecyclerView limit = (RecyclerView) main.findViewById(R.id.recycler_limie);
        final TextView now = (TextView) main.findViewById(R.id.tv_now_title);
        assertTrue(TestSupport.await(() -> banner.getAdapter() != null && Home.count(main, R.id.gv_spell_group) == 2
                && limit != null && limit.getAdapter().getItemCount() == 1 && now.getText().length() > 0));
        // 热门商品：苹果、种子、复合肥（按销量）
        assertEquals(3, Home.count(main, R.id.gv_remen));
        assertEquals("玉米种子1k...", now.getText().toString());
        assertEquals("红富士苹果5...", ((TextView) main.findViewById(R.id.tv_before_title)).getText().toString());
        assertEquals("13****0009", ((TextView) main.findViewById(R.id.tv_before_tel)).getText().toString());

        Home.clickItem(main, R.id.gv_remen, 0);
        assertEquals("3", Home.next(main, GoodsActivity.class).getStringExtra("goodsId"));
        Home.clickItem(main, R.id.gv_spell_group, 0);
        Intent spell = Home.next(main, SpellGoodsActivity.class);
        assertEquals("32", spell.getStringExtra("activeId"));
        main.findViewById(R.id.iv_now_icon).performClick();
        assertEquals("21", Home.next(main, OneYuanGoodsActivity.class).getStringExtra("activeId"));
        limit.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(Home.next(main, LimitTimeBuyActivity.class).hasExtra("activeId"));
    }
}
