package com.yn.yjt.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.ui.GoodsActivity;
import com.yn.yjt.ui.MainActivity;
import com.yn.yjt.ui.SearchActivity;
import com.yn.yjt.ui.SjspActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 任务 3：搜索商品（全部，或只在一家店里） */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchAllThenWithinOneSeller() {
        MainActivity main = Home.start();
        main.findViewById(R.id.layout_home_search).performClick();
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                Home.next(main, SearchActivity.class)).setup().get();
        EditText word = (EditText) search.findViewById(R.id.search_word);
        word.setText("  ");
        search.findViewById(R.id.go_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        word.setText("苹果");
        search.findViewById(R.id.go_search).performClick();
        assertTrue(TestSupport.await(() -> Home.count(search, R.id.main_service_gridview) == 1));
        Home.clickItem(search, R.id.main_service_gridview, 0);
        assertEquals("3", Home.next(search, GoodsActivity.class).getStringExtra("goodsId"));

        // 店内搜索：滇中农资店只有农资，没有苹果
        Intent shop = new Intent().putExtra("seller_id", "1");
        SjspActivity sjsp = Robolectric.buildActivity(SjspActivity.class, shop).setup().get();
        sjsp.findViewById(R.id.search_word).performClick();
        final SearchActivity inShop = Robolectric.buildActivity(SearchActivity.class,
                Home.next(sjsp, SearchActivity.class)).setup().get();
        ((EditText) inShop.findViewById(R.id.search_word)).setText("种子");
        inShop.findViewById(R.id.go_search).performClick();
        assertTrue(TestSupport.await(() -> Home.count(inShop, R.id.main_service_gridview) == 1));
        ((EditText) inShop.findViewById(R.id.search_word)).setText("苹果");
        inShop.findViewById(R.id.go_search).performClick();
        assertTrue(TestSupport.await(() -> Home.count(inShop, R.id.main_service_gridview) == 0));
    }
}
