/*
 * Opens 复合肥 (goods 1) from the third hot goods and runs the full purchase path on its screen. The
 * detail WebView loads a page from server_url. Buying needs a login, and once the login result is
 * delivered the discounted price shows. Adding to the cart needs a spec, so 50kg with count 2 is
 * chosen in the dialog before adding to the cart, favouriting, and buying, which starts
 * CartSettleActivity with the total and one goods line. text reads a TextView's text, and toast
 * compares the latest toast.
 */
package com.yn.yjt.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.ui.CartSettleActivity;
import com.yn.yjt.ui.GoodsActivity;
import com.yn.yjt.ui.LoginActivity;
import com.yn.yjt.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** 任务 6：商品详情，选规格和数量，加入购物车，收藏，立即购买（到结算页） */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

    private static String text(GoodsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chooseSpecAddToCartFavouriteAndBuy() {
        MainActivity main = TestSupport.startApp();
        // 热门商品第三件：复合肥
        Home.clickItem(main, R.id.gv_remen, 2);
        final GoodsActivity goods = Robolectric.buildActivity(GoodsActivity.class,
                Home.next(main, GoodsActivity.class)).setup().get();
        assertTrue(TestSupport.await(() -> "复合肥".equals(text(goods, R.id.tv_goods_title))));
        assertEquals("￥150.00", text(goods, R.id.tv_goods_price));
        // 图文详情是替身服务器自己的页面
        String detail = shadowOf((WebView) goods.findViewById(R.id.tv_goods_detail)).getLastLoadedUrl();
        // A prefix check, so parameters appended after goods_id=1 are accepted; the URL is the
        // assertion message.
        assertTrue(detail, detail.startsWith(goods.getString(R.string.server_url) + "/goods_detail?goods_id=1"));

        // 未登录买不了；登录回来后按会员折扣显示
        goods.findViewById(R.id.tv_buy).performClick();
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
        // Consumes the login intent, which is also the request handed back in receiveResult.
        Intent login = Home.next(goods, LoginActivity.class);
        TestSupport.login("13800000001");
        // The login screen's result is delivered by hand with code 20001 and no data.
        shadowOf(goods).receiveResult(login, 20001, null);
        // ￥142.50 is 95% of the ￥150.00 list price.
        assertTrue(TestSupport.await(() -> "￥142.50".equals(text(goods, R.id.tv_goods_dis_price))));

        // 没选规格不能加入购物车
        goods.findViewById(R.id.ll_add_cart).performClick();
        assertEquals("请先选择商品规格", ShadowToast.getTextOfLatestToast());

        // 选 50kg、两件
        goods.findViewById(R.id.ll_select_goodstype).performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // Dialog views are searched from the dialog window's decor view, since the activity's
        // views do not contain them.
        final View sheet = dialog.getWindow().getDecorView();
        assertTrue(TestSupport.await(() -> Home.withText(sheet, "50kg") != null));
        ((View) Home.withText(sheet, "50kg").getParent()).performClick();
        // Product number P102 appears once the 50kg spec has been applied in the dialog.
        assertTrue(TestSupport.await(() -> "P102".equals(((TextView) sheet.findViewById(R.id.tv_products_no)).getText().toString())));
        // One add raises the count from 1 to 2.
        sheet.findViewById(R.id.btn_goods_add).performClick();
        sheet.findViewById(R.id.btn_goods_confirm).performClick();
        assertTrue(TestSupport.await(() -> "2个".equals(text(goods, R.id.tv_goods_count))));
        assertEquals("规格:50kg", text(goods, R.id.tv_goods_type));

        // Resetting makes sure "加入成功" comes from this click and not an earlier toast.
        ShadowToast.reset();
        goods.findViewById(R.id.ll_add_cart).performClick();
        assertTrue(TestSupport.await(() -> toast("加入成功")));

        ShadowToast.reset();
        goods.findViewById(R.id.ll_collect).performClick();
        assertTrue(TestSupport.await(() -> "已收藏".equals(text(goods, R.id.tv_favor))));

        goods.findViewById(R.id.tv_buy).performClick();
        Intent settle = Home.next(goods, CartSettleActivity.class);
        assertEquals("from_goods", settle.getStringExtra("from"));
        // 2 × 150.00 = 300.00: the total uses the list price, not the discounted 142.50.
        assertEquals("300.00", settle.getStringExtra("orderTotal"));
        @SuppressWarnings("unchecked")
        Map<String, Object> line = ((List<Map<String, Object>>) settle.getSerializableExtra("goodsList")).get(0);
        assertEquals("P102", line.get("productNo"));
        assertEquals("2", line.get("goodsCountInt"));
    }
}
