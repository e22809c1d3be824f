/*
 * Registers in-memory handlers for the cart, order, coupon, favorite, shipping address, area and
 * message endpoints. Each handler reads and changes the shared tables of StubServer.state and
 * answers through ok, fail, result or paged. Cart rows, orders, claimed coupons and favorites link
 * to catalogue goods and products by products_no, goods_id, products_id and active_id. Cart rows
 * and favorites store an empty active_id as "0". Submitting an order checks every line, the stock
 * and the coupon before it changes anything. Only then does it lower stock and activity
 * remindCount, mark the coupon used and add the order. Cancelling an order sets status 3 and adds
 * the ordered quantities back to stock.
 */
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.on;
import static stubserver.StubServer.paged;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 代替商城服务器的购物接口（api / mall / 203.0.113.20 上的 yjt_user_interface、common_interface）：
 * 购物车、由购物车行提交订单（算库存和金额）、我的订单（按状态）、取消、删除、优惠券领取和使用、收藏、
 * 收货地址和地区、消息。订单支付见 {@link BillingHandlers}。
 */
final class OrderHandlers {

    /** 我的订单的四个标签：0 待提货、1 待付款、2 已完成、3 已取消 */
    static final List<String> STATES = Arrays.asList("待提货", "待付款", "已完成", "已取消");

    private OrderHandlers() {
    }

    private static State s() {
        return StubServer.state;
    }

    static void register() {
        on("/yjt_user_interface/join_cart", OrderHandlers::joinCart);
        on("/yjt_user_interface/user_cart", r -> {
            JSONObject u = s().user(r.get("user_id"));
            if (u == null) {
                return fail("请先登录");
            }
            Map<String, JSONObject> sellers = new LinkedHashMap<>();
            for (JSONObject row : s().where("cart", "user_id", u.getString("user_id"))) {
                JSONObject[] gp = product(row.getString("products_no"));
                JSONObject seller = sellers.get(gp[0].getString("seller_id"));
                if (seller == null) {
                    seller = new JSONObject(true);
                    seller.put("seller_id", gp[0].getString("seller_id"));
                    seller.put("seller_name", sellerName(gp[0].getString("seller_id")));
                    seller.put("goods", new JSONArray());
                    sellers.put(gp[0].getString("seller_id"), seller);
                }
                JSONObject item = new JSONObject(true);
                item.put("goods_id", gp[0].getString("goods_id"));
                item.put("goods_name", gp[0].getString("goods_name"));
                item.put("goods_img", gp[0].getString("goods_img"));
                item.put("sell_price", price(gp, row.getString("active_id")));
                item.put("products_no", gp[1].getString("products_no"));
                item.put("products_id", gp[1].getString("product_id"));
                item.put("specInfo", gp[1].getJSONArray("spec"));
                item.put("goods_num", row.getIntValue("num"));
                item.put("goods_color", specText(gp[1]));
                item.put("store_nums", gp[1].getIntValue("store_nums"));
                item.put("is_limit", boughtInActivity(u.getString("user_id"), row.getString("active_id")) ? "1" : "0");
                item.put("active_id", row.getString("active_id"));
                item.put("active_type", row.getString("active_type"));
                seller.getJSONArray("goods").add(item);
            }
            return ok("data", new ArrayList<>(sellers.values()));
        });
        on("/yjt_user_interface/del_cart", r -> {
            JSONObject u = s().user(r.get("user_id"));
            if (u == null) {
                return fail("请先登录");
            }
            List<String> nos = Arrays.asList(r.get("products_no").split(","));
            int before = s().table("cart").size();
            s().table("cart").removeIf(o -> u.getString("user_id").equals(((JSONObject) o).getString("user_id"))
                    && nos.contains(((JSONObject) o).getString("products_no")));
            return before == s().table("cart").size() ? fail("购物车里没有这些商品") : ok();
        });
        on("/yjt_user_interface/submit_order_page", r -> {
            JSONObject u = s().user(r.get("user_id"));
            if (u == null) {
                return fail("请先登录");
            }
            double total = 0;
            for (Object o : JSON.parseArray(r.get("products"))) {
                JSONObject line = (JSONObject) o;
                JSONObject[] gp = product(line.getString("products_no"));
                if (gp == null) {
                    return fail("商品不存在");
                }
                total += Double.parseDouble(price(gp, line.getString("active_id"))) * line.getIntValue("num");
            }
            JSONArray usable = new JSONArray();
            for (JSONObject mine : s().where("userPromotions", "user_id", u.getString("user_id"))) {
                JSONObject p = s().find("promotions", "promotion_id", mine.getString("promotion_id"));
                if (!mine.getBooleanValue("used") && valid(p) && p.getString("seller_id").equals(r.get("seller_id"))
                        && total >= p.getDoubleValue("totalAmount")) {
                    usable.add(coupon(p, u.getString("user_id")));
                }
            }
            return ok("promotions", usable);
        });
        on("/yjt_user_interface/face_to_face_submit_order", OrderHandlers::submitOrder);
        on("/yjt_user_interface/get_my_order", r -> {
            JSONObject u = s().user(r.get("user_id"));
            if (u == null) {
                return fail("请先登录");
            }
            int type = r.getInt("type", 0);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject o : s().where("orders", "user_id", u.getString("user_id"))) {
                if (o.getIntValue("status") == type) {
                    list.add(orderView(o));
                }
            }
            Collections.reverse(list);
            return ok("data", list);
        });
        on("/common_interface/orderDetail", r -> {
            JSONObject o = s().find("orders", "order_no", r.get("order_no"));
            if (o == null) {
                o = s().find("orders", "order_id", r.get("order_no"));
            }
            if (o == null) {
                return fail("订单不存在");
            }
            return ok("data", orderView(o));
        });
        on("/yjt_user_interface/unpay_cancel_order", r -> {
            JSONObject o = s().find("orders", "order_id", r.get("order_id"));
            if (o == null || o.getIntValue("status") > 1 || "1".equals(o.getString("pay_status"))) {
                return fail("该订单不能取消");
            }
            cancel(o);
            return ok();
        });
        on("/yjt_user_interface/cancel_order", r -> {
            JSONObject o = s().find("orders", "order_id", r.get("order_id"));
            if (o == null || o.getIntValue("status") != 0 || !o.getString("user_id").equals(userId(r.get("user_id")))) {
                return fail("该订单不能取消");
            }
            cancel(o);
            if ("1".equals(o.getString("pay_status"))) {
                // 已付的钱退回下单人的钱包
                o.put("pay_status", "2");
                o.put("refund_reason", r.get("reason"));
                WalletHandlers.credit(s().user(o.getString("user_id")).getString("misname"), o.getDoubleValue("orderAmount"),
                        "订单退款 " + o.getString("order_no"));
            }
            return ok();
        });
        on("/yjt_user_interface/del_order", r -> {
            JSONObject o = s().find("orders", "order_id", r.get("order_id"));
            if (o == null || o.getIntValue("status") < 2) {
                return fail("只能删除已完成或已取消的订单");
            }
            s().table("orders").remove(o);
            return ok();
        });
        on("/yjt_user_interface/get_my_groups", r -> activityOrders(r, 3));
        on("/yjt_user_interface/get_my_dollar_buyings", r -> activityOrders(r, 1));
        on("/yjt_user_interface/all_promotion", r -> coupons(r.get("user_id"), false));
        on("/yjt_user_interface/rec_promotion", r -> coupons(r.get("user_id"), true));
        on("/yjt_user_interface/receive_promotion", r -> {
            String userId = userId(r.get("user_id"));
            JSONObject p = s().find("promotions", "promotion_id", r.get("promotion_id"));
            if (userId == null || p == null || !valid(p)) {
                return fail("优惠券不可领取");
            }
            if (claimed(userId, p.getString("promotion_id")) != null) {
                return fail("您已领取过该优惠券");
            }
            JSONObject mine = new JSONObject(true);
            mine.put("user_id", userId);
            mine.put("promotion_id", p.getString("promotion_id"));
            mine.put("used", false);
            s().table("userPromotions").add(mine);
            return StubServer.result(true, "领取成功");
        });
        on("/yjt_user_interface/get_my_promotions", r -> {
            String userId = userId(r.get("user_id"));
            if (userId == null) {
                return fail("请先登录");
            }
            JSONArray list = new JSONArray();
            for (JSONObject mine : s().where("userPromotions", "user_id", userId)) {
                JSONObject p = s().find("promotions", "promotion_id", mine.getString("promotion_id"));
                int state = mine.getBooleanValue("used") ? 1 : valid(p) ? 0 : 2;
                if (state == r.getInt("type", 0)) {
                    list.add(coupon(p, userId));
                }
            }
            return ok("data", list);
        });
        on("/yjt_user_interface/favorite", r -> {
            String userId = userId(r.get("user_id"));
            if (userId == null || CatalogueHandlers.goods(r.get("goods_id")) == null) {
                return fail("收藏失败");
            }
            if (isFavorite(userId, r.get("goods_id"), r.get("active_id"))) {
                return fail("已经收藏过了");
            }
            JSONObject f = new JSONObject(true);
            f.put("user_id", userId);
            f.put("goods_id", r.get("goods_id"));
            f.put("active_id", r.get("active_id").isEmpty() ? "0" : r.get("active_id"));
            f.put("active_type", r.get("active_type").isEmpty() ? "0" : r.get("active_type"));
            s().table("favorites").add(f);
            return StubServer.result(true, "收藏成功");
        });
        on("/yjt_user_interface/cancel_favorite", r -> {
            JSONObject f = favorite(userId(r.get("user_id")), r.get("goods_id"), r.get("active_id"));
            if (f == null) {
                return fail("没有收藏该商品");
            }
            s().table("favorites").remove(f);
            return StubServer.result(true, "取消收藏成功");
        });
        on("/yjt_user_interface/my_favorite", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject f : s().where("favorites", "user_id", String.valueOf(userId(r.get("user_id"))))) {
                JSONObject g = CatalogueHandlers.goods(f.getString("goods_id"));
                JSONObject item = new JSONObject(true);
                item.putAll(f);
                item.put("goods_name", g.getString("goods_name"));
                item.put("goods_image", g.getString("goods_img"));
                list.add(item);
            }
            return paged(ok(), "favorite", list, r.getInt("page", 1), r.getInt("pageSize", 10));
        });
        on("/yjt_user_interface/get_shipping_adress", r -> {
            List<JSONObject> mine = s().where("addresses", "user_id", r.get("user_id"));
            if (mine.isEmpty()) {
                return fail("请先添加收货地址");
            }
            JSONObject a = mine.get(mine.size() - 1);
            JSONObject view = new JSONObject(true);
            view.putAll(a);
            view.put("address", a.getString("pre_address") + a.getString("address"));
            return ok("address", view);
        });
        on("/yjt_user_interface/save_shipping_adress", r -> {
            if (s().user(r.get("user_id")) == null || r.get("accept_name").isEmpty() || !r.get("mobile").matches("1\\d{10}")
                    || r.get("address").isEmpty()) {
                return fail("请填写完整的收货信息");
            }
            JSONObject a = new JSONObject(true);
            a.put("address_id", s().newId());
            for (String k : new String[] {"user_id", "accept_name", "mobile", "town", "pre_address", "address"}) {
                a.put(k, r.get(k));
            }
            s().table("addresses").add(a);
            return ok("address_id", a.getString("address_id"));
        });
        on("/mobile/interface/find_by_parent_area_id", r -> ok("childAreas", s().where("areas", "pId", r.get("pId"))));
        on("/yjt_user_interface/get_my_message", r -> {
            String userId = userId(r.get("user_id"));
            List<JSONObject> list = s().where("messages", "user_id", String.valueOf(userId));
            Collections.reverse(list);
            return paged(ok(), "data", list, r.getInt("page", 1), r.getInt("pageSize", 10));
        });
        on("/yjt_user_interface/clear_my_message", r -> {
            String userId = userId(r.get("user_id"));
            if (userId == null) {
                return fail("请先登录");
            }
            s().table("messages").removeIf(o -> userId.equals(((JSONObject) o).getString("user_id")));
            return ok();
        });
    }

    /** 加入购物车：同一货品同一活动的行合并，数量不超过库存 */
    private static Object joinCart(Req r) {
        String userId = userId(r.get("user_id"));
        JSONObject[] gp = product(r.get("products_no"));
        int num = r.getInt("num", 0);
        if (userId == null) {
            return fail("请先登录");
        }
        if (gp == null || num <= 0) {
            return fail("请选择商品规格和数量");
        }
        String activeId = r.get("active_id").isEmpty() ? "0" : r.get("active_id");
        JSONObject row = null;
        for (JSONObject c : s().where("cart", "user_id", userId)) {
            if (c.getString("products_no").equals(r.get("products_no")) && c.getString("active_id").equals(activeId)) {
                row = c;
            }
        }
        int had = row == null ? 0 : row.getIntValue("num");
        if (had + num > gp[1].getIntValue("store_nums")) {
            return fail("库存不足");
        }
        if (row == null) {
            row = new JSONObject(true);
            row.put("user_id", userId);
            row.put("products_no", r.get("products_no"));
            row.put("active_id", activeId);
            row.put("active_type", r.get("active_type").isEmpty() ? "0" : r.get("active_type"));
            s().table("cart").add(row);
        }
        row.put("num", had + num);
        return StubServer.result(true, "加入购物车成功");
    }

    /** 提交订单：按货品算金额（个人用户普通商品打折，减去可用的优惠券），扣库存，生成订单 */
    private static Object submitOrder(Req r) {
        JSONObject u = s().user(r.get("user_id"));
        if (u == null) {
            return fail("请先登录");
        }
        JSONArray lines = JSON.parseArray(r.get("goods"));
        if (lines == null || lines.isEmpty()) {
            return fail("请选择商品");
        }
        JSONObject address = r.get("address").isEmpty() ? null : JSON.parseObject(r.get("address"));
        if (address == null) {
            return fail("请选择收货地址");
        }
        double total = 0;
        double amount = 0;
        JSONArray goodsInfo = new JSONArray();
        List<Object[]> take = new ArrayList<>();
        for (Object o : lines) {
            JSONObject line = (JSONObject) o;
            JSONObject g = CatalogueHandlers.goods(line.getString("goods_id"));
            JSONObject p = null;
            for (Object po : g == null ? new JSONArray() : g.getJSONArray("products")) {
                if (((JSONObject) po).getString("product_id").equals(line.getString("products_id"))) {
                    p = (JSONObject) po;
                }
            }
            int num = line.getIntValue("num");
            if (p == null || num <= 0) {
                return fail("商品不存在");
            }
            if (num > p.getIntValue("store_nums")) {
                return fail(g.getString("goods_name") + " 库存不足");
            }
            JSONObject act = CatalogueHandlers.activity(String.valueOf(line.getString("active_id")));
            if (act != null && act.containsKey("remindCount") && num > act.getIntValue("remindCount")) {
                return fail("参与活动的商品已卖完");
            }
            double unit = Double.parseDouble(price(new JSONObject[] {g, p}, String.valueOf(line.getString("active_id"))));
            total += unit * num;
            amount += unit * num * (act == null && u.getIntValue("type") == 0 ? u.getDoubleValue("discount") : 1);
            take.add(new Object[] {p, act, num});
            JSONObject item = new JSONObject(true);
            item.put("goods_id", g.getString("goods_id"));
            item.put("products_id", p.getString("product_id"));
            item.put("active_id", act == null ? "0" : act.getString("active_id"));
            item.put("goods_name", g.getString("goods_name"));
            item.put("goods_img", g.getString("goods_img"));
            item.put("specInfo", specText(p));
            item.put("goods_price", State.money(unit));
            item.put("goods_nums", num);
            goodsInfo.add(item);
        }
        JSONObject promotion = r.get("promotion").isEmpty() ? null : JSON.parseObject(r.get("promotion"));
        JSONObject mine = null;
        if (promotion != null) {
            mine = claimed(u.getString("user_id"), promotion.getString("promotion_id"));
            JSONObject p = s().find("promotions", "promotion_id", promotion.getString("promotion_id"));
            if (mine == null || mine.getBooleanValue("used") || !valid(p) || !p.getString("seller_id").equals(r.get("seller_id"))
                    || total < p.getDoubleValue("totalAmount")) {
                return fail("优惠券不可用");
            }
            amount -= p.getDoubleValue("amount");
        }
        for (Object[] t : take) {
            JSONObject p = (JSONObject) t[0];
            int num = (Integer) t[2];
            p.put("store_nums", p.getIntValue("store_nums") - num);
            if (t[1] != null && ((JSONObject) t[1]).containsKey("remindCount")) {
                ((JSONObject) t[1]).put("remindCount", ((JSONObject) t[1]).getIntValue("remindCount") - num);
            }
        }
        if (mine != null) {
            mine.put("used", true);
        }
        JSONObject o = new JSONObject(true);
        String id = s().newId();
        o.put("order_id", id);
        o.put("order_no", "YJT" + State.today().replace("-", "") + id);
        o.put("user_id", u.getString("user_id"));
        o.put("seller_id", r.get("seller_id"));
        o.put("seller_name", sellerName(r.get("seller_id")));
        o.put("totalAmount", State.money(total));
        o.put("orderAmount", State.money(Math.max(amount, 0)));
        o.put("pay_type", r.get("type"));
        o.put("pay_status", "0");
        // 线上支付的订单先待付款，到店付款的直接待提货
        o.put("status", "1".equals(r.get("type")) ? 1 : 0);
        o.put("address", address);
        o.put("create_time", State.now());
        o.put("qrcode", "YJT-PICKUP:" + o.getString("order_no"));
        o.put("goods_info", goodsInfo);
        s().table("orders").add(o);
        JSONObject order = new JSONObject(true);
        order.put("order_id", id);
        order.put("order_no", o.getString("order_no"));
        order.put("orderAmount", o.getString("orderAmount"));
        return ok("order", order);
    }

    /** 订单发给应用的样子（OrderListBean） */
    static JSONObject orderView(JSONObject o) {
        JSONObject v = new JSONObject(true);
        for (String k : new String[] {"order_id", "order_no", "seller_id", "seller_name", "orderAmount", "totalAmount",
                "pay_status", "qrcode", "create_time", "goods_info"}) {
            v.put(k, o.get(k));
        }
        v.put("state", STATES.get(o.getIntValue("status")));
        return v;
    }

    /**
     * 我的拼团（activeType 3；type 0 待宣布（未成团）、1 拼团中（已成团，取货）、2 拼团结束（已取消））和
     * 一元抢购（activeType 1；type 0 参与、1 中奖、2 未中奖）的订单；status 2 表示已退回（订单取消或未中奖）。
     */
    private static Object activityOrders(Req r, int activeType) {
        List<JSONObject> list = new ArrayList<>();
        int type = r.getInt("type", 0);
        for (JSONObject o : s().where("orders", "user_id", String.valueOf(userId(r.get("user_id"))))) {
            for (Object item : o.getJSONArray("goods_info")) {
                JSONObject line = (JSONObject) item;
                JSONObject act = CatalogueHandlers.activity(line.getString("active_id"));
                if (act == null || act.getIntValue("active_type") != activeType) {
                    continue;
                }
                boolean cancelled = o.getIntValue("status") == 3;
                boolean paid = "1".equals(o.getString("pay_status"));
                int status;
                int tab;
                if (activeType == 3) {
                    status = cancelled ? 2 : paid ? 1 : 0;
                    boolean full = liveOrders(act.getString("active_id")) >= act.getIntValue("groups_num");
                    tab = cancelled ? 2 : full ? 1 : 0;
                } else {
                    boolean ended = CatalogueHandlers.activityTime(act)[1] < System.currentTimeMillis();
                    boolean won = ended && s().user(o.getString("user_id")).getString("mobile").equals(act.getString("lucky_mobile"));
                    status = cancelled || ended && !won ? 2 : won ? 1 : 0;
                    tab = won ? 1 : ended ? 2 : -1;
                }
                if (type != tab && (activeType == 3 || type != 0)) {
                    continue;
                }
                JSONObject v = new JSONObject(true);
                v.put("order_no", o.getString("order_no"));
                v.put("create_time", o.getString("create_time"));
                v.put("goods_name", line.getString("goods_name"));
                v.put("goods_image", line.getString("goods_img"));
                v.put("groups_price", line.getString("goods_price"));
                v.put("qrcode", o.getString("qrcode"));
                v.put("status", status);
                list.add(v);
            }
        }
        return ok("orders", State.page(list, r.getInt("page", 1), r.getInt("pageSize", 10)));
    }

    private static void cancel(JSONObject o) {
        o.put("status", 3);
        for (Object item : o.getJSONArray("goods_info")) {
            JSONObject line = (JSONObject) item;
            JSONObject[] gp = productById(line.getString("goods_id"), line.getString("products_id"));
            gp[1].put("store_nums", gp[1].getIntValue("store_nums") + line.getIntValue("goods_nums"));
        }
    }

    /** 券的列表 */
    private static Object coupons(String userId, boolean recommended) {
        JSONArray list = new JSONArray();
        for (JSONObject p : s().rows("promotions")) {
            if (valid(p) && (!recommended || list.size() < 3)) {
                list.add(coupon(p, userId));
            }
        }
        return ok("data", list);
    }

    /** 一张券（YhqInfo）；receiveState "1" 表示这个用户已领 */
    static JSONObject coupon(JSONObject p, String userId) {
        JSONObject c = new JSONObject(true);
        c.putAll(p);
        c.put("seller_name", sellerName(p.getString("seller_id")));
        String uid = userId(userId);
        c.put("receiveState", uid != null && claimed(uid, p.getString("promotion_id")) != null ? "1" : "0");
        c.put("qrcode", "YJT-COUPON:" + p.getString("promotion_id") + ":" + uid);
        return c;
    }

    static boolean valid(JSONObject p) {
        return p != null && State.today().compareTo(p.getString("start_time")) >= 0
                && State.today().compareTo(p.getString("end_time")) <= 0;
    }

    private static JSONObject claimed(String userId, String promotionId) {
        for (JSONObject mine : s().where("userPromotions", "user_id", userId)) {
            if (mine.getString("promotion_id").equals(promotionId)) {
                return mine;
            }
        }
        return null;
    }

    static boolean isFavorite(String userId, String goodsId, String activeId) {
        return favorite(userId(userId), goodsId, activeId) != null;
    }

    private static JSONObject favorite(String userId, String goodsId, String activeId) {
        String act = activeId.isEmpty() ? "0" : activeId;
        for (JSONObject f : s().where("favorites", "user_id", String.valueOf(userId))) {
            if (f.getString("goods_id").equals(goodsId) && f.getString("active_id").equals(act)) {
                return f;
            }
        }
        return null;
    }

    /** 活动里没取消的订单数（各用户的） */
    static int liveOrders(String activeId) {
        return liveOrders(activeId, s().rows("orders"));
    }

    /** orders 里含活动 activeId 商品的、没取消的订单行数 */
    private static int liveOrders(String activeId, List<JSONObject> orders) {
        int n = 0;
        for (JSONObject o : orders) {
            for (Object item : o.getJSONArray("goods_info")) {
                if (o.getIntValue("status") != 3 && activeId.equals(((JSONObject) item).getString("active_id"))) {
                    n++;
                }
            }
        }
        return n;
    }

    /** 用户在这个活动里下过未取消的订单 */
    static boolean boughtInActivity(String userId, String activeId) {
        return !"0".equals(activeId)
                && liveOrders(activeId, s().where("orders", "user_id", String.valueOf(userId(userId)))) > 0;
    }

    /** user_id 或 misname 转成商城 user_id（找不到为 null） */
    static String userId(String idOrMisname) {
        JSONObject u = idOrMisname == null || idOrMisname.isEmpty() ? null : s().user(idOrMisname);
        return u == null ? null : u.getString("user_id");
    }

    /** 货品号对应的 {商品, 货品} */
    private static JSONObject[] product(String productsNo) {
        for (JSONObject g : s().rows("goods")) {
            for (Object p : g.getJSONArray("products")) {
                if (((JSONObject) p).getString("products_no").equals(productsNo)) {
                    return new JSONObject[] {g, (JSONObject) p};
                }
            }
        }
        return null;
    }

    private static JSONObject[] productById(String goodsId, String productId) {
        JSONObject g = CatalogueHandlers.goods(goodsId);
        for (Object p : g.getJSONArray("products")) {
            if (((JSONObject) p).getString("product_id").equals(productId)) {
                return new JSONObject[] {g, (JSONObject) p};
            }
        }
        return null;
    }

    /** 单价：活动价或货品价 */
    private static String price(JSONObject[] gp, String activeId) {
        JSONObject act = CatalogueHandlers.activity(activeId == null ? "" : activeId);
        return act != null && act.getString("goods_id").equals(gp[0].getString("goods_id"))
                ? act.getString("price") : gp[1].getString("sell_price");
    }

    private static String specText(JSONObject p) {
        StringBuilder sb = new StringBuilder();
        for (Object o : p.getJSONArray("spec")) {
            JSONObject sp = (JSONObject) o;
            sb.append(sb.length() > 0 ? "," : "").append(sp.getString("name")).append(":").append(sp.getString("value"));
        }
        return sb.toString();
    }

    static String sellerName(String sellerId) {
        JSONObject seller = s().find("sellers", "seller_id", sellerId);
        return seller == null ? "" : seller.getString("seller_name");
    }
}
