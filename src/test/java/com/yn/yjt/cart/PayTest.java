/*
 * Drives the order pay screen for one unpaid order. With the method in effect before any choice is
 * made, it only prompts to install WeChat. With Alipay and the default unpaid payment double, it
 * shows a confirming toast and then a failure toast and leaves the order unpaid. With a payment
 * double that reports success and an approving billing stub, paying opens the success screen,
 * whose look-order button opens the order list. tearDown resets both static stubs so other tests
 * see the defaults.
 */
package com.yn.yjt.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.ui.OrderPayActivity;
import com.yn.yjt.ui.OrderPaySuccessActivity;
import com.yn.yjt.ui.WdddActivity;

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

/** 支付订单：替身默认不收款，页面走失败的路；测试装上会付款的替身后到支付成功页 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Captured per instance and written back in tearDown, since the test assigns this shared
     * static field.
     */
    private final Billing serverBilling = StubServer.billing;

    @After
    public void tearDown() {
        StubServer.billing = serverBilling;
        PayTask.billing = PayTask.UNPAID;
    }

    @Test
    public void payWithWeChatOrAlipay() {
        TestSupport.startServer();
        String userId = Shop.newUser();
        Map<String, Object> made = Shop.order(userId, "1", "1", "2", "201", 2);
        String orderId = String.valueOf(made.get("order_id"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPayActivity.class);
        // The extras carry amount, order number, order id and seller, as the settle and order
        // screens pass them.
        intent.putExtra("orderAmount", "70.00");
        intent.putExtra("orderNo", String.valueOf(made.get("order_no")));
        intent.putExtra("orderId", orderId);
        intent.putExtra("sellerId", "1");
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
        assertEquals("70.00", CartTest.text(pay, R.id.tv_order_amount));

        // 微信：没有装微信
        pay.findViewById(R.id.ll_pay).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        // 支付宝：替身答复未付款，只提示一次“支付失败”，订单仍待付款
        pay.findViewById(R.id.iv_zfb_pay).performClick();
        // Counting from here isolates the toasts caused by the Alipay attempt.
        int before = ShadowToast.shownToastCount();
        pay.findViewById(R.id.ll_pay).performClick();
        assertTrue(Shop.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(2, ShadowToast.shownToastCount() - before); // 支付结果确认中... 和 支付失败
        // The order is still in the type 1 list, so it is still unpaid.
        assertNotNull(Shop.order(userId, "1", orderId));

        // 测试里装上会付款的替身：到支付成功页，订单转为待提货
        PayTask.billing = new PayTask.Billing() {
            @Override
            public Map<String, String> payV2(String orderInfo) {
                Map<String, String> result = new HashMap<>();
                result.put("resultStatus", "9000");
                // result echoes the order info back unchanged.
                result.put("result", orderInfo);
                return result;
            }
        };
        StubServer.billing = (channel, id, amount) -> true;
        pay.findViewById(R.id.ll_pay).performClick();
        // The success screen starts only after the asynchronous payment steps, so the test waits
        // for a queued activity before taking it.
        assertTrue(Shop.await(() -> shadowOf(pay).peekNextStartedActivity() != null));
        Intent success = shadowOf(pay).getNextStartedActivity();
        assertEquals(OrderPaySuccessActivity.class.getName(), success.getComponent().getClassName());
        // Once paid, the order appears under type 0 with pay_status 1.
        assertEquals("1", Shop.order(userId, "0", orderId).getPay_status());

        OrderPaySuccessActivity done = Robolectric.buildActivity(OrderPaySuccessActivity.class, success).setup().get();
        done.findViewById(R.id.tv_look_order).performClick();
        assertEquals(WdddActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }
}
