/*
 * Drives the shopping cart through the standalone cart screen and through the cart tab of the main
 * screen, for one logged-in user whose cart is reset to two items from two sellers around each
 * test. Helpers find a goods row by its name inside the nested seller and goods lists, then climb
 * to its seller row to tick it. Another helper shrinks the outer list so a chosen seller is off
 * screen. The tests check totals, settle intent extras, deletion in edit mode and the
 * empty-selection toast.
 */
package com.yn.yjt.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.ui.CartSettleActivity;
import com.yn.yjt.ui.MainActivity;
import com.yn.yjt.ui.ShoppingCartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** 购物车：看、改数量、删除、去逛逛、去结算 */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /**
     * Id of the logged-in test user, kept from setUp so tearDown empties the same cart.
     */
    private String userId;

    @Before
    public void setUp() {
        TestSupport.startServer();
        userId = TestSupport.login("13800000001").getUser_id();
        // Clearing first makes the cart exactly these two items even if an earlier run left
        // something behind.
        Shop.clearCart(userId);
        Shop.addToCart(userId, "P201", 1); // 玉米种子 35.00，滇中农资店
        Shop.addToCart(userId, "P301", 1); // 红富士苹果 39.90，绿色果蔬店
    }

    /** 别的测试要用这个用户的空购物车 */
    @After
    public void tearDown() {
        Shop.clearCart(userId);
    }

    @Test
    public void cartScreen() {
        ShoppingCartActivity a = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        ListView sellers = (ListView) a.findViewById(R.id.lv_cart_list);
        // The list has one outer row per seller, so two rows means both sellers' goods have
        // loaded.
        assertTrue(Shop.await(() -> sellers.getChildCount() == 2));
        View corn = goodsRow(sellers, "玉米种子1kg");
        // 个人用户普通商品按折扣价 35.00 × 0.95
        assertEquals("33.25", text(corn, R.id.tv_goods_price));

        corn.findViewById(R.id.iv_cart_add).performClick();
        assertEquals("2", text(corn, R.id.et_cart_goodscount));
        // Ticking the seller row selects its goods; with the count now 2 the total is 2 × 33.25 =
        // 66.50.
        sellerRowOf(sellers, corn).findViewById(R.id.iv_seller_select).performClick();
        assertEquals("66.50", text(a, R.id.tv_price_total));
        // 选中的那家滚出屏幕，照样结算
        scrollAway(sellers, "玉米种子1kg");
        a.findViewById(R.id.ll_go_settle).performClick();
        // Undoes the one-pixel height set by scrollAway so later steps see both seller rows again.
        sellers.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        sellers.requestLayout();
        Intent settle = shadowOf(a).getNextStartedActivity();
        assertEquals(CartSettleActivity.class.getName(), settle.getComponent().getClassName());
        // orderTotal carries the undiscounted price, 2 × 35.00 = 70.00, while orderDis carries the
        // discounted 66.5.
        assertEquals("70.00", settle.getStringExtra("orderTotal"));
        assertEquals(66.5, Double.parseDouble(settle.getStringExtra("orderDis")), 0.001);
        List<?> goods = (List<?>) settle.getSerializableExtra("goodsList");
        assertEquals("2", ((Map<?, ?>) goods.get(0)).get("goodsCountInt"));

        // 编辑：选中苹果那家，删除
        a.findViewById(R.id.tv_edit).performClick();
        assertTrue(Shop.await(() -> sellers.getChildCount() == 2));
        View apple = goodsRow(sellers, "红富士苹果5斤");
        sellerRowOf(sellers, apple).findViewById(R.id.iv_seller_select).performClick();
        // An always-true Shop.await just lets the main looper run once so the selection click
        // settles before the next step.
        Shop.await(() -> true);
        // In edit mode the same settle button deletes the selected seller's goods, as the toast
        // and the single remaining row show.
        a.findViewById(R.id.ll_go_settle).performClick();
        assertTrue(Shop.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && sellers.getChildCount() == 1));
        // Reads the cart back through the app's own API to confirm that only the corn seed product
        // remains.
        assertEquals(1, Shop.cart(userId).size());
        assertEquals("P201", Shop.cart(userId).get(0).getGoods().get(0).getProducts_no());

        // 没选商品就删除
        a.findViewById(R.id.ll_go_settle).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.tv_go_shopping).performClick();
        Intent shop = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), shop.getComponent().getClassName());
        assertTrue(shop.getBooleanExtra("rbShop", false));
    }

    @Test
    public void cartTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 首页分类加载完再切到购物车
        assertTrue(Shop.await(() -> ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter() != null));
        main.findViewById(R.id.rb_cart).performClick();
        // The cart list exists only after the tab switch, so the wait checks for the view before
        // counting its two seller rows.
        assertTrue(Shop.await(() -> main.findViewById(R.id.lv_cart_list) != null
                && ((ListView) main.findViewById(R.id.lv_cart_list)).getChildCount() == 2));
        ListView sellers = (ListView) main.findViewById(R.id.lv_cart_list);
        View apple = goodsRow(sellers, "红富士苹果5斤");
        sellerRowOf(sellers, apple).findViewById(R.id.iv_seller_select).performClick();
        Shop.await(() -> true);
        main.findViewById(R.id.ll_go_settle).performClick();
        Intent settle = shadowOf(main).getNextStartedActivity();
        assertEquals(CartSettleActivity.class.getName(), settle.getComponent().getClassName());
        // 原价合计 39.90，折后 37.905
        assertEquals("39.90", settle.getStringExtra("orderTotal"));
        assertEquals(37.905, Double.parseDouble(settle.getStringExtra("orderDis")), 0.001);
        // The apple seller's id reaches settlement as the string 2.
        assertEquals("2", settle.getStringExtra("sellerId"));

        // 回来全部取消再结算：不开空的结算页
        sellerRowOf(sellers, goodsRow(sellers, "红富士苹果5斤")).findViewById(R.id.iv_seller_select).performClick();
        Shop.await(() -> true);
        main.findViewById(R.id.ll_go_settle).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // 选了玉米那家，再勾苹果：玉米那家取消，合计只剩苹果的折后价
        sellerRowOf(sellers, goodsRow(sellers, "玉米种子1kg")).findViewById(R.id.iv_seller_select).performClick();
        Shop.await(() -> true);
        View apple2 = goodsRow(sellers, "红富士苹果5斤");
        ListView inner = (ListView) apple2.getParent();
        // 一次点按就勾上
        inner.performItemClick(apple2, inner.getPositionForView(apple2), 0);
        Shop.await(() -> true);
        // The displayed total shows the 37.905 discounted price as 37.90.
        assertEquals("37.90", text(main, R.id.tv_price_total));
        scrollAway(sellers, "红富士苹果5斤");
        main.findViewById(R.id.ll_go_settle).performClick();
        assertEquals("2", shadowOf(main).getNextStartedActivity().getStringExtra("sellerId"));
    }

    /** 列表压到一行高、滚到另一家：name 所在那家不在屏幕上 */
    static void scrollAway(ListView sellers, String name) {
        assertTrue(Shop.await(() -> sellers.getChildCount() == 2));
        // With exactly two seller rows at positions 0 and 1, 1 - position gives the other one; for
        // a seller at 0 this is 1.
        int other = 1 - sellers.getPositionForView(sellerRowOf(sellers, goodsRow(sellers, name)));
        // A one-pixel height leaves room for a single laid-out child, so setSelection decides
        // which seller is on screen.
        sellers.getLayoutParams().height = 1;
        sellers.setSelection(other);
        sellers.requestLayout();
        assertTrue(Shop.await(() -> sellers.getChildCount() == 1 && sellers.getFirstVisiblePosition() == other));
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 购物车列表中名称为 name 的商品行 */
    static View goodsRow(ListView sellers, String name) {
        // Only laid-out children are searched, so a row that is scrolled off screen cannot be
        // found here.
        for (int i = 0; i < sellers.getChildCount(); i++) {
            ListView goods = (ListView) sellers.getChildAt(i).findViewById(R.id.lv_cart_detail);
            for (int j = 0; j < goods.getChildCount(); j++) {
                if (name.equals(text(goods.getChildAt(j), R.id.tv_goodsname))) {
                    return goods.getChildAt(j);
                }
            }
        }
        throw new AssertionError("购物车里没有 " + name);
    }

    static View sellerRowOf(ListView sellers, View goodsRow) {
        View v = goodsRow;
        // Climbs parents until it reaches the direct child of the outer list, which is the seller
        // row holding the goods.
        while (v.getParent() != sellers) {
            v = (View) v.getParent();
        }
        return v;
    }
}
