/*
 * Test fixtures for the shopping tests that go through the application's own AppAction, as the
 * screens do. They register new users, list, clear and fill carts, place orders, read order lists,
 * and provide a wait helper that runs the main looper. Every request goes through call, which
 * blocks until the callback fires and fails the test on any error reply.
 */
package com.yn.yjt.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yn.yjt.TestSupport;
import com.yn.yjt.application.MyApplication;
import com.yn.yjt.bean.OrderListBean;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.core.AppAction;
import com.yn.yjt.model.CartGoodsInfo;
import com.yn.yjt.model.CartSellerInfo;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** 购物测试的准备：经应用自己的 AppAction 清空购物车、加购、下单、查订单 */
final class Shop {

    private Shop() {
    }

    static AppAction app() {
        // Takes the AppAction from the running MyApplication, so the fixtures use the same client
        // as the screens.
        return ((MyApplication) RuntimeEnvironment.getApplication()).getAppAction();
    }

    /** 等一次回调，返回结果；失败时断言 */
    static <T> T call(java.util.function.Consumer<ActionCallbackListener<T>> request) {
        // Slot 0 holds the data, 1 the failure message and 2 a done flag; the flag is set on both
        // paths, so a null success result still ends the wait.
        final Object[] r = new Object[3];
        request.accept(new ActionCallbackListener<T>() {
            @Override
            public void onSuccess(T data) {
                r[0] = data;
                r[2] = true;
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                r[1] = message;
                r[2] = true;
            }
        });
        assertTrue("没有回调", TestSupport.await(() -> r[2] != null));
        // Any failure message fails the test here instead of returning null.
        assertNull(r[1]);
        @SuppressWarnings("unchecked")
        T data = (T) r[0];
        return data;
    }

    /**
     * Counter mixed into each generated phone number so that two tries in the same microsecond
     * differ.
     */
    private static int users;

    /** 注册并登录一个新的个人用户（没有地址、优惠券和订单），返回 user_id */
    static String newUser() {
        while (true) {
            // The eight digits are microseconds plus the counter, modulo 100000000; e.g.
            // 1234567890123 µs with counter 0 gives 13967890123.
            String phone = String.format("139%08d", (System.nanoTime() / 1000 + users++) % 100000000L);
            Shop.<String>call(l -> app().getMessageVeifyCode(phone, l));
            final String[] r = new String[2];
            app().register(0, phone, "123456", new ActionCallbackListener<String>() {
                @Override
                public void onSuccess(String data) {
                    r[0] = "ok";
                }

                @Override
                public void onFailure(int errorEvent, String message) {
                    r[1] = message;
                }
            });
            assertTrue("没有回调", TestSupport.await(() -> r[0] != null || r[1] != null));
            if (r[0] != null) {
                return TestSupport.login(phone).getUser_id();
            }
            // The only accepted failure is the already-registered message, after which the loop
            // tries another number.
            assertEquals("该手机号已注册", r[1]);
        }
    }

    static List<CartSellerInfo> cart(String userId) {
        Map<String, String> p = new HashMap<>();
        p.put("userId", userId);
        return call(l -> app().getCartList(p, l));
    }

    static void clearCart(String userId) {
        StringBuilder nos = new StringBuilder();
        for (CartSellerInfo s : cart(userId)) {
            for (CartGoodsInfo g : s.getGoods()) {
                // Product numbers are joined with commas, e.g. P201,P301 for the two items
                // CartTest adds.
                nos.append(nos.length() > 0 ? "," : "").append(g.getProducts_no());
            }
        }
        // With an empty cart no delete request is sent.
        if (nos.length() > 0) {
            Map<String, String> p = new HashMap<>();
            p.put("user_id", userId);
            p.put("products_no", nos.toString());
            Shop.<Map<String, Object>>call(l -> app().delCart(p, l));
        }
    }

    /** 像商品页那样加入购物车（普通商品） */
    static void addToCart(String userId, String productsNo, int num) {
        Map<String, String> p = new HashMap<>();
        p.put("user_id", userId);
        p.put("active_id", "0");
        p.put("activeType", "0");
        p.put("products_no", productsNo);
        p.put("num", String.valueOf(num));
        p.put("active_type", "0");
        Shop.<Map<String, Object>>call(l -> app().addToCart(p, l));
    }

    /** 像结算页那样下单（type "1" 线上支付、"0" 到店付款），返回 order_id / order_no */
    static Map<String, Object> order(String userId, String type, String sellerId, String goodsId, String productId, int num) {
        Map<String, String> p = new HashMap<>();
        p.put("user_id", userId);
        // Builds a one-item goods JSON array with activity ids of 0; the address JSON is the same
        // for every order.
        p.put("goods", "[{\"goods_id\":\"" + goodsId + "\",\"active_id\":\"0\",\"active_type\":\"0\",\"products_id\":\""
                + productId + "\",\"num\":\"" + num + "\"}]");
        p.put("promotion", "");
        p.put("address", "{\"address_id\":\"1\",\"accept_name\":\"张三\",\"address\":\"农资路2号\",\"mobile\":\"13800000001\"}");
        p.put("seller_id", sellerId);
        p.put("type", type);
        return call(l -> app().saveOrderInfo(p, l));
    }

    static List<OrderListBean> orders(String userId, String type) {
        return call(l -> app().getMyOrder(userId, type, l));
    }

    static OrderListBean order(String userId, String type, String orderId) {
        for (OrderListBean o : orders(userId, type)) {
            if (o.getOrder_id().equals(orderId)) {
                return o;
            }
        }
        // Returns null when no order in that list has the id, which OrdersTest relies on to show
        // that an order has left a list.
        return null;
    }

    /** 处理主线程消息并让界面完成布局，直到条件成立 */
    static boolean await(BooleanSupplier cond) {
        return TestSupport.await(() -> {
            // Each poll runs 50 ms of main-looper time before testing the condition, so posted
            // callbacks and layout passes happen between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return cond.getAsBoolean();
        });
    }
}
