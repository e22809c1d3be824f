/*
 * Checks the nearby and discovery tabs of the main screen. The nearby tab lists two topics;
 * tapping the first topic's image opens NearByTopicsActivity with topic_id "1", whose three goods
 * and title are checked and whose first goods opens the goods screen. Each discovery tile must
 * start its own screen: two WebActivity launches told apart by the "direction" extra, two
 * DisplayWebActivity launches by title, and two more activities. Going back to nearby must list
 * topics again, and home must still have three pager pages.
 */
package com.yn.yjt.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.ui.GoodsActivity;
import com.yn.yjt.ui.MainActivity;
import com.yn.yjt.ui.NearByTopicsActivity;
import com.yn.yjt.ui.WebActivity;
import com.yn.yjt.ui.mywallet.CamWebViewActivity;
import com.yn.yjt.ui.mywallet.DisplayWebActivity;
import com.yn.yjt.ui.mywallet.GovernmentServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 任务 10：附近的专题和专题商品；农综社的各格打开各自的页面 */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

    @Test
    public void nearbyTopicsAndDiscoveryTiles() {
        final MainActivity main = TestSupport.startApp();
        main.findViewById(R.id.rb_nearby).performClick();
        assertTrue(TestSupport.await(() -> Home.count(main, R.id.lv_nearby_list) == 2));
        ListView topics = (ListView) main.findViewById(R.id.lv_nearby_list);
        // The click goes to the image inside a row built from the adapter, not to the list item,
        // so the image's own click opens the topic.
        topics.getAdapter().getView(0, null, topics).findViewById(R.id.iv_img_path).performClick();
        Intent topic = Home.next(main, NearByTopicsActivity.class);
        assertEquals("1", topic.getStringExtra("topic_id"));

        final NearByTopicsActivity goods = Robolectric.buildActivity(NearByTopicsActivity.class, topic).setup().get();
        assertTrue(TestSupport.await(() -> Home.count(goods, R.id.main_service_gridview) == 3));
        assertEquals("春耕农资专题", ((TextView) goods.findViewById(R.id.id_left_center)).getText().toString());
        Home.clickItem(goods, R.id.main_service_gridview, 0);
        Home.next(goods, GoodsActivity.class);

        main.findViewById(R.id.rb_find).performClick();
        // The wait's result is ignored; if the tile still is not there, the next line fails on a
        // null view.
        TestSupport.await(() -> main.findViewById(R.id.tv_fwzd) != null);
        main.findViewById(R.id.tv_fwzd).performClick();
        // getIntExtra defaults to 0, so a missing extra fails; 2 and 1 tell the two WebActivity
        // tiles apart.
        assertEquals(2, Home.next(main, WebActivity.class).getIntExtra("direction", 0));
        main.findViewById(R.id.tv_yjtt).performClick();
        assertEquals(1, Home.next(main, WebActivity.class).getIntExtra("direction", 0));
        main.findViewById(R.id.tv_gyyn).performClick();
        assertEquals("关于益农", Home.next(main, DisplayWebActivity.class).getStringExtra("title"));
        main.findViewById(R.id.tv_ymt).performClick();
        assertEquals("E农溯源", Home.next(main, DisplayWebActivity.class).getStringExtra("title"));
        main.findViewById(R.id.tv_zwfw).performClick();
        Home.next(main, GovernmentServiceActivity.class);
        main.findViewById(R.id.tv_mzzt).performClick();
        Home.next(main, CamWebViewActivity.class);

        // 再回附近：新建的列表也有专题
        main.findViewById(R.id.rb_nearby).performClick();
        // The nearby list is built again on return and must load its two topics again.
        assertTrue(TestSupport.await(() -> Home.count(main, R.id.lv_nearby_list) == 2));

        // 回到首页：精选加两个分类，仍是三页
        main.findViewById(R.id.rb_home).performClick();
        assertTrue(TestSupport.await(() -> Home.count(main, R.id.gv_remen) > 0));
        // The home pager holds 精选 plus the two categories, so switching tabs has not added pages.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter().getCount());
    }
}
