/*
 * Drives register, login, cart, order submission and order lists through the app's own AppAction
 * against the test server from TestSupport.startServer. Each call takes an Answer, which the test
 * then reads with get() for a success result or failure() for the server's error message. Steps
 * depend on one another: the user id from login feeds the cart and order calls, and the stock is
 * read before and after the order to see the deduction.
 */
package com.yn.yjt.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yn.yjt.TestSupport;
import com.yn.yjt.TestSupport.Answer;
import com.yn.yjt.application.MyApplication;
import com.yn.yjt.bean.OrderListBean;
import com.yn.yjt.core.AppAction;
import com.yn.yjt.model.CartSellerInfo;
import com.yn.yjt.model.UserBaseInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** 注册、登录、加入购物车、提交订单、我的订单：经由应用的 AppActionImpl 对替身服务器走一遍 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingFlowTest {

    @Test
    public void registerLogInAddToCartSubmitOrderAndSeeItInMyOrders() {
        TestSupport.startServer();
        AppAction app = ((MyApplication) RuntimeEnvironment.getApplication()).getAppAction();
        String phone = "13911112222";

        // 注册：先要验证码（应用拿到的就是服务器发的），同一号码不能注册两次
        Answer<String> code = new Answer<>();
        // The test server records the code it sends, so the code the app received can be compared
        // with StubServer.lastSmsCode.
        app.getMessageVeifyCode(phone, code);
        String sent = code.get();
        assertEquals(StubServer.lastSmsCode(phone), sent);
        Answer<String> register = new Answer<>();
        app.register(0, phone, "123456", register);
        register.get();
        Answer<String> again = new Answer<>();
        // Registering the same number a second time must fail with the "already registered"
        // message.
        app.register(0, phone, "123456", again);
        assertEquals("该手机号已注册", again.failure());

        // 登录：错的密码不行
        Answer<String> wrong = new Answer<>();
        app.login(phone, "654321", wrong);
        assertEquals("密码错误", wrong.failure());
        // TestSupport.login returns the user model, whose user_id is used by all later calls.
        UserBaseInfoModel user = TestSupport.login(phone);
        String userId = user.getUser_id();
        assertEquals(phone, user.getMobile());

        // 加入购物车：白菜库存 5，加 2 可以，再加 4 就超出库存
        Map<String, String> add = new HashMap<>();
        add.put("user_id", userId);
        add.put("active_id", "0");
        add.put("products_no", "P401");
        add.put("seller_id", "2");
        add.put("num", "2");
        add.put("active_type", "0");
        Answer<Map<String, Object>> added = new Answer<>();
        app.addToCart(add, added);
        added.get();
        add.put("num", "4");
        Answer<Map<String, Object>> tooMany = new Answer<>();
        app.addToCart(add, tooMany);
        assertEquals("库存不足", tooMany.failure());
        Map<String, String> cartOf = new HashMap<>();
        // The cart list is keyed by "userId", unlike "user_id" in the add call.
        cartOf.put("userId", userId);
        Answer<List<CartSellerInfo>> cart = new Answer<>();
        app.getCartList(cartOf, cart);
        List<CartSellerInfo> sellers = cart.get();
        assertEquals(1, sellers.size());
        assertEquals("绿色果蔬店", sellers.get(0).getSeller_name());
        assertEquals("P401", sellers.get(0).getGoods().get(0).getProducts_no());

        // 提交订单（线上支付）：金额由服务器按单价算，库存扣掉
        int stock = stock(app);
        Map<String, String> order = new HashMap<>();
        order.put("user_id", userId);
        order.put("goods", "[{\"goods_id\":\"4\",\"active_id\":\"0\",\"active_type\":\"0\",\"products_id\":\"401\",\"num\":\"2\"}]");
        order.put("promotion", "");
        order.put("address", "{\"address_id\":\"\",\"accept_name\":\"王五\",\"address\":\"宿迁市宿豫区顺河街道1号\",\"mobile\":\"" + phone + "\"}");
        order.put("seller_id", "2");
        order.put("totalAmount", "19.80");
        order.put("orderAmount", "19.80");
        order.put("discount", "0");
        // Type "1" is online payment, which leaves the order in the unpaid state checked below.
        order.put("type", "1");
        Answer<Map<String, Object>> saved = new Answer<>();
        app.saveOrderInfo(order, saved);
        // order_id is turned into a String because its JSON type may be a number.
        String orderId = String.valueOf(saved.get().get("order_id"));

        // 我的订单：待付款里有这张单，已取消里没有
        Answer<List<OrderListBean>> unpaid = new Answer<>();
        // Status "1" lists unpaid orders and "3" lists cancelled ones.
        app.getMyOrder(userId, "1", unpaid);
        List<OrderListBean> orders = unpaid.get();
        assertEquals(1, orders.size());
        assertEquals(orderId, orders.get(0).getOrder_id());
        assertEquals("待付款", orders.get(0).getState());
        // The order amount must read back as 19.80.
        assertEquals("19.80", String.valueOf(orders.get(0).getOrderAmount()));
        assertEquals("有机白菜2斤", orders.get(0).getGoods_info().get(0).getGoods_name());
        Answer<List<OrderListBean>> cancelled = new Answer<>();
        app.getMyOrder(userId, "3", cancelled);
        assertTrue(cancelled.get().isEmpty());
        // Ordering 2 lowers the stock by exactly 2, e.g. from 3 to 1.
        assertEquals(stock - 2, stock(app));
    }

    /** 白菜的库存（商品详情页读到的） */
    private static int stock(AppAction app) {
        Answer<Map<String, Object>> goods = new Answer<>();
        // Goods id "4" with active id "0" is the plain, non-promotion cabbage; store_nums may
        // arrive as a number or a string, so it is parsed through String.valueOf.
        app.queryGoodsSpecById(0, "4", "0", goods);
        return Integer.parseInt(String.valueOf(goods.get().get("store_nums")));
    }
}
