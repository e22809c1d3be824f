/*
 * Follows one cart settlement end to end for a fresh user with three corn-seed items from one
 * seller and a claimed coupon. The path runs through the settle screen, address entry in
 * MyAddrActivity, coupon choice in the usable-promotion screen, and submission. The amounts shown
 * on screen are checked against the order the server stored, and the cart must be empty
 * afterwards.
 */
package com.yn.yjt.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.bean.OrderListBean;
import com.yn.yjt.ui.CartSettleActivity;
import com.yn.yjt.ui.MyAddrActivity;
import com.yn.yjt.ui.OrderPayActivity;
import com.yn.yjt.ui.ShoppingCartActivity;
import com.yn.yjt.ui.UsablePromotionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** 结算购物车：填地址、用优惠券、提交订单（金额按服务器算的） */
@RunWith(RobolectricTestRunner.class)
public class SettleTest {

    @Test
    public void settleWithAddressAndCoupon() {
        TestSupport.startServer();
        String userId = Shop.newUser();
        Shop.addToCart(userId, "P201", 3); // 玉米种子 35.00 × 3，滇中农资店
        // Claims coupon 1 for the user so that it is offered at settlement.
        Shop.<Boolean>call(l -> Shop.app().getLqyhqInfo(userId, "1", l)); // 满 100 减 10

        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        ListView sellers = (ListView) cart.findViewById(R.id.lv_cart_list);
        assertTrue(Shop.await(() -> sellers.getChildCount() == 1));
        // The single seller row is ticked, so all three items go to settlement.
        sellers.getChildAt(0).findViewById(R.id.iv_seller_select).performClick();
        Shop.await(() -> true);
        cart.findViewById(R.id.ll_go_settle).performClick();
        Intent toSettle = shadowOf(cart).getNextStartedActivity();

        CartSettleActivity settle = Robolectric.buildActivity(CartSettleActivity.class, toSettle).setup().get();
        // Three items at 35.00 each give 105.00 before the coupon.
        assertEquals("105.00", CartTest.text(settle, R.id.tv_price_total));
        // 没有收货地址
        settle.findViewById(R.id.ll_go_pay).performClick();
        // The new user has no saved address, so paying is refused.
        assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());

        settle.findViewById(R.id.tv_add_addr).performClick();
        Intent toAddr = shadowOf(settle).getNextStartedActivity();
        assertEquals(MyAddrActivity.class.getName(), toAddr.getComponent().getClassName());
        // The address screen is built from the settle screen's intent, and saving it must update
        // the name and phone on the settle screen.
        MyAddrActivity addr = Robolectric.buildActivity(MyAddrActivity.class, toAddr).setup().get();
        ((EditText) addr.findViewById(R.id.et_name)).setText("王五");
        ((EditText) addr.findViewById(R.id.et_phone)).setText("13912345678");
        MyAddrTest.pick(addr, R.id.rl_city, 0);
        MyAddrTest.pick(addr, R.id.rl_area, 0);
        MyAddrTest.pick(addr, R.id.rl_town, 0);
        ((EditText) addr.findViewById(R.id.et_street)).setText("幸福路3号");
        addr.findViewById(R.id.ll_addr_save).performClick();
        assertTrue(Shop.await(() -> "王五".equals(CartTest.text(settle, R.id.tv_name))));
        // The phone is shown masked, with its middle four digits replaced.
        assertEquals("139****5678", CartTest.text(settle, R.id.tv_phone));

        settle.findViewById(R.id.tv_coupon).performClick();
        // The coupon screen opens asynchronously, so the test waits for it.
        assertTrue(Shop.await(() -> shadowOf(settle).peekNextStartedActivity() != null));
        Intent toCoupons = shadowOf(settle).getNextStartedActivity();
        assertEquals(UsablePromotionActivity.class.getName(), toCoupons.getComponent().getClassName());
        // Exactly the one claimed coupon is passed in.
        assertEquals(1, ((List<?>) toCoupons.getSerializableExtra("promotions")).size());
        UsablePromotionActivity coupons = Robolectric.buildActivity(UsablePromotionActivity.class, toCoupons).setup().get();
        ListView list = (ListView) coupons.findViewById(R.id.lv_yhq);
        Shop.await(() -> list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // 105.00 reaches the 100 threshold, so 10 off gives 95.00 on the settle screen.
        assertTrue(Shop.await(() -> "95.00".equals(CartTest.text(settle, R.id.tv_price_total))));

        settle.findViewById(R.id.ll_go_pay).performClick();
        assertTrue(Shop.await(() -> shadowOf(settle).peekNextStartedActivity() != null));
        Intent toPay = shadowOf(settle).getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals("95.00", toPay.getStringExtra("orderAmount"));
        // The order is looked up in the type 1 list by the id passed to the pay screen; its stored
        // amount must be 95.00 and its goods count 3.
        OrderListBean order = Shop.order(userId, "1", toPay.getStringExtra("orderId"));
        assertNotNull(order);
        assertEquals(toPay.getStringExtra("orderNo"), order.getOrder_no());
        assertEquals("95.00", order.getOrderAmount());
        assertEquals("3", order.getGoods_info().get(0).getGoods_nums());
        // 购物车里结算过的商品删掉了
        assertTrue(Shop.await(() -> Shop.cart(userId).isEmpty()));
    }
}
