package com.yn.yjt.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.model.GoodsInfo;
import com.yn.yjt.ui.GoodsActivity;
import com.yn.yjt.ui.MainActivity;
import com.yn.yjt.ui.QbspActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 任务 2：浏览一级分类、它的二级分类和分类商品页，按销量/价格排序 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    private static String goodsAt(GridView g, int i) {
        return ((GoodsInfo) g.getAdapter().getItem(i)).getGoods_id();
    }

    @Test
    public void topCategoryThenSubCategorySorted() {
        final MainActivity main = Home.start();
        Home.withText(main.findViewById(R.id.bar), "农资").performClick();
        // 农资：二级分类化肥、种子；商品按销量 种子、复合肥、滴灌带
        final View farm = Home.page(main, 1);
        assertTrue(TestSupport.await(() -> Home.count(farm, R.id.goods_gridview) == 2
                && Home.count(farm, R.id.main_service_gridview) == 3));
        final GridView goods = (GridView) farm.findViewById(R.id.main_service_gridview);
        assertEquals("2", goodsAt(goods, 0));
        farm.findViewById(R.id.rb_jg).performClick();
        assertTrue(TestSupport.await(() -> goods.getAdapter().getCount() == 3 && "1".equals(goodsAt(goods, 2))));

        // 换一个分类从第一页看起：生鲜有苹果、白菜
        Home.withText(main.findViewById(R.id.bar), "生鲜").performClick();
        final View fresh = Home.page(main, 2);
        assertTrue(TestSupport.await(() -> Home.count(fresh, R.id.main_service_gridview) == 2));

        Home.clickItem(farm, R.id.goods_gridview, 0);
        Intent sub = Home.next(main, QbspActivity.class);
        assertEquals("11", sub.getStringExtra("cat_id"));

        final QbspActivity qbsp = Robolectric.buildActivity(QbspActivity.class, sub).setup().get();
        final GridView list = (GridView) qbsp.findViewById(R.id.main_service_gridview);
        // 化肥：复合肥（销量 30）、滴灌带（8），每件只列一次
        assertTrue(TestSupport.await(() -> list.getAdapter().getCount() == 2));
        Home.settle();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("1", goodsAt(list, 0));
        qbsp.findViewById(R.id.rb_jg).performClick();
        assertTrue(TestSupport.await(() -> list.getAdapter().getCount() == 2 && "5".equals(goodsAt(list, 0))));
        Home.clickItem(qbsp, R.id.main_service_gridview, 0);
        assertEquals("5", Home.next(qbsp, GoodsActivity.class).getStringExtra("goodsId"));
    }
}
