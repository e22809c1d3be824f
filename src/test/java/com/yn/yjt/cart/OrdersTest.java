/*
 * Exercises the my-orders screen against orders placed directly through the app's API. It covers
 * filtering by status tab, opening an order's web detail page and going on to pay, and paying or
 * cancelling unpaid orders from the list. It also covers cancelling a paid order with a refund to
 * the user's bank card and deleting a finished order. Each test starts the server, and most use a
 * fresh user so order counts are known. The refund test swaps in an always-approving billing stub,
 * which tearDown puts back.
 */
package com.yn.yjt.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.bean.OrderListBean;
import com.yn.yjt.ui.OrderPayActivity;
import com.yn.yjt.ui.ShopOrderCancelActivity;
import com.yn.yjt.ui.WdddActivity;
import com.yn.yjt.ui.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubserver.Billing;
import stubserver.StubServer;

/** 我的订单：按状态看、看详情、取消、付款、退款取消、删除 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Holds the billing stub in place when the test instance is created; it is restored after each
     * test because cancelPaidOrderWithRefund replaces the shared static field.
     */
    private final Billing serverBilling = StubServer.billing;

    @After
    public void tearDown() {
        StubServer.billing = serverBilling;
    }

    private static WdddActivity myOrders(String tabFlag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WdddActivity.class);
        // A null flag opens the screen with no tab extra; otherwise the named boolean extra picks
        // the starting tab, e.g. dfkFlag, which shows the unpaid order in the first test.
        if (tabFlag != null) {
            intent.putExtra(tabFlag, true);
        }
        return Robolectric.buildActivity(WdddActivity.class, intent).setup().get();
    }

    /** 等订单列表有 rows 条并布局好 */
    private static ListView list(WdddActivity a, int rows) {
        assertTrue(Shop.await(() -> {
            ListView lv = (ListView) a.findViewById(R.id.lv_yhq);
            // For zero rows no children are expected; otherwise at least one laid-out child is
            // required so that rows can be clicked.
            return lv != null && lv.getCount() == rows && (rows == 0 || lv.getChildCount() > 0);
        }));
        // One more looper pass lets layout finish after the count matches.
        Shop.await(() -> true);
        return (ListView) a.findViewById(R.id.lv_yhq);
    }

    @Test
    public void ordersByStatusAndDetail() {
        TestSupport.startServer();
        String userId = Shop.newUser();
        // Seller 1, goods 2, product 201, quantity 2, paid online: it shows as unpaid with 2 ×
        // 35.00 = ￥70.00.
        String unpaid = String.valueOf(Shop.order(userId, "1", "1", "2", "201", 2).get("order_id"));
        Shop.order(userId, "0", "2", "3", "301", 1); // 到店付款：待提货

        WdddActivity a = myOrders("dfkFlag");
        ListView rows = list(a, 1);
        assertEquals("滇中农资店", CartTest.text(rows.getChildAt(0), R.id.tv_sj));
        assertEquals("待付款", CartTest.text(rows.getChildAt(0), R.id.tv_zffs));
        assertEquals("￥70.00", CartTest.text(rows.getChildAt(0), R.id.tv_sfk));
        assertEquals("玉米种子1kg", CartTest.text(rows.getChildAt(0), R.id.tv_title));

        a.findViewById(R.id.rb_dth).performClick();
        assertEquals("￥39.90", CartTest.text(list(a, 1).getChildAt(0), R.id.tv_sfk));
        a.findViewById(R.id.rb_yqx).performClick();
        // The cancelled tab is empty because neither order was cancelled.
        list(a, 0);

        a.findViewById(R.id.rb_wfk).performClick();
        rows = list(a, 1);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(unpaid, detail.getStringExtra("order_id"));
        assertEquals("1", detail.getStringExtra("order_type"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, detail).setup().get();
        WebView page = (WebView) web.findViewById(R.id.webView1);
        // The detail page loads a URL carrying the order id, and the pay button is visible for an
        // unpaid order.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("order_id=" + unpaid));
        assertEquals(View.VISIBLE, web.findViewById(R.id.tv_order_dopay).getVisibility());
        // 详情页去付款：付款页拿到订单号
        web.findViewById(R.id.tv_order_dopay).performClick();
        Intent toPay = shadowOf(web).getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), toPay.getComponent().getClassName());
        // The order number is looked up in the type 1 list to compare with what the pay screen
        // receives.
        assertEquals(Shop.order(userId, "1", unpaid).getOrder_no(), toPay.getStringExtra("orderNo"));
    }

    @Test
    public void payOrCancelUnpaidOrderFromList() {
        TestSupport.startServer();
        String userId = Shop.newUser();
        Map<String, Object> first = Shop.order(userId, "1", "1", "2", "201", 1);
        Map<String, Object> second = Shop.order(userId, "1", "1", "2", "201", 2);

        // 去付款：付款页拿到订单号（支付宝下单要用）
        WdddActivity a = myOrders("dfkFlag");
        // The newest order comes first, so child 0 is the second order and child 1 the first.
        ListView rows = list(a, 2);
        rows.getChildAt(0).findViewById(R.id.tv_wfk).performClick();
        Intent toPay = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals(second.get("order_no"), toPay.getStringExtra("orderNo"));
        // The second order had quantity 2, so its amount is 70.00.
        assertEquals("70.00", toPay.getStringExtra("orderAmount"));

        // 取消订单：列表刷新，订单到已取消
        WdddActivity b = myOrders("dfkFlag");
        // A fresh screen is used for the cancel step; cancelling the first order (child 1) leaves
        // one unpaid row.
        list(b, 2).getChildAt(1).findViewById(R.id.tv_qxdd).performClick();
        assertTrue(Shop.await(() -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast())));
        list(b, 1);
        // Type 3 is the list in which the cancelled order is found.
        assertEquals("已取消", Shop.order(userId, "3", String.valueOf(first.get("order_id"))).getState());
    }

    @Test
    public void cancelPaidOrderWithRefund() {
        TestSupport.startServer();
        // 没有银行卡的用户选退款卡
        Shop.newUser();
        Intent noCard = new Intent(RuntimeEnvironment.getApplication(), ShopOrderCancelActivity.class);
        noCard.putExtra("order_id", "0");
        ShopOrderCancelActivity c0 = Robolectric.buildActivity(ShopOrderCancelActivity.class, noCard).setup().get();
        // Waits until the page has shown a toast after loading, before the card is chosen.
        Shop.await(() -> ShadowToast.getLatestToast() != null);
        // This user has no bank card, so choosing the refund card prompts for binding one.
        c0.findViewById(R.id.iv_mf_pay).performClick();
        assertEquals("请绑定银行卡", ShadowToast.getTextOfLatestToast());

        // 有钱包和银行卡的企业用户（个人用户 1 的余额留给别的测试）
        String userId = TestSupport.login("13800000002").getUser_id();
        String orderId = String.valueOf(Shop.order(userId, "1", "1", "2", "201", 1).get("order_id"));
        // Every billing request now succeeds, so the savePay call with pay_type 8 marks the order
        // paid before the list opens.
        StubServer.billing = (channel, id, amount) -> true;
        Map<String, String> pay = new HashMap<>();
        pay.put("order_id", orderId);
        pay.put("pay_type", "8");
        Shop.<Map<String, Object>>call(l -> Shop.app().savePay(pay, l));

        // 先查好条数：同一请求标记的请求会取消页面上还没回来的那个
        int n = Shop.orders(userId, "0").size();
        WdddActivity a = myOrders(null);
        ListView rows = list(a, n);
        // Position 0 holds the order just placed, newest first.
        assertEquals(orderId, ((OrderListBean) rows.getItemAtPosition(0)).getOrder_id());
        rows.getChildAt(0).findViewById(R.id.tv_qxdd).performClick();
        Intent toCancel = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopOrderCancelActivity.class.getName(), toCancel.getComponent().getClassName());
        ShopOrderCancelActivity c = Robolectric.buildActivity(ShopOrderCancelActivity.class, toCancel).setup().get();
        // 显示用户的第一张银行卡作退款卡
        assertTrue(Shop.await(() -> CartTest.text(c, R.id.tv_mf_card).startsWith("622")));
        ((EditText) c.findViewById(R.id.et_cancel_order_reason)).setText("买错了");
        c.findViewById(R.id.btn_to_cancel_order).performClick();
        // The cancel screen finishes itself once the refund cancellation returns.
        assertTrue(Shop.await(c::isFinishing));
        // After cancellation the order is found in the type 3 list and no longer appears under
        // type 0.
        OrderListBean cancelled = Shop.order(userId, "3", orderId);
        assertEquals("2", cancelled.getPay_status()); // 已退款
        assertNull(Shop.order(userId, "0", orderId));
    }

    @Test
    public void deleteFinishedOrder() {
        TestSupport.startServer();
        String userId = Shop.newUser();
        String kept = String.valueOf(Shop.order(userId, "0", "1", "2", "201", 1).get("order_id"));
        String gone = String.valueOf(Shop.order(userId, "0", "2", "3", "301", 1).get("order_id"));
        // pickUp is applied to both store-pay orders so they appear under the finished tab.
        assertTrue(StubServer.pickUp(kept));
        assertTrue(StubServer.pickUp(gone));

        WdddActivity a = myOrders("ywcFlag");
        ListView rows = list(a, 2);
        // gone was placed second, so it is first in the list.
        assertEquals(gone, ((OrderListBean) rows.getItemAtPosition(0)).getOrder_id());
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals("2", detail.getStringExtra("order_type"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, detail).setup().get();
        web.findViewById(R.id.tv_order_delete).performClick();
        assertTrue(Shop.await(() -> "订单删除成功,欢迎下次购买。".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(web.isFinishing());
        // 我的订单收到刷新，仍显示余下的已完成订单
        assertTrue(Shop.await(() -> rows.getCount() == 1 && rows.getChildCount() == 1));
        assertEquals(kept, ((OrderListBean) rows.getItemAtPosition(0)).getOrder_id());
        assertEquals(1, Shop.orders(userId, "2").size());
    }
}
