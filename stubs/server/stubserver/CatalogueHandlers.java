/*
 * Serves the mall catalogue from the in-memory tables of StubServer.state, filtering and sorting
 * goods lists in memory on each request. Activity start and end times are worked out from the
 * current clock each time rather than read from stored dates, so every sale window lies around the
 * moment of the request.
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
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

/**
 * 代替商城服务器的商品目录接口（api / mall 上的 yjt_user_interface）：分类、分类页和搜索（分页、按销量/价格排序）、
 * 商品详情和规格、条码、热销、轮播图、店铺、专题、限时抢购、一元抢购、拼团、企业采购、签到、客服、版本。
 */
final class CatalogueHandlers {

    /** 限时抢购四个场次的开始钟点 */
    private static final int[] SLOT_HOURS = {9, 12, 18, 22, 24};

    private CatalogueHandlers() {
    }

    private static State s() {
        return StubServer.state;
    }

    static void register() {
        on("/yjt_user_interface/get_goods_category", r -> {
            JSONArray cats = new JSONArray();
            for (JSONObject c : s().rows("categories")) {
                cats.add(cat(c));
            }
            return ok("data", cats);
        });
        on("/yjt_user_interface/top_category_page", r -> {
            JSONObject c = s().find("categories", "cat_id", r.get("cat_id"));
            if (c == null) {
                return fail("分类不存在");
            }
            JSONArray second = new JSONArray();
            for (Object o : c.getJSONArray("children")) {
                second.add(cat((JSONObject) o));
            }
            JSONObject out = ok();
            out.put("second_cats", second);
            return paged(out, "goods", goodsList(r.get("cat_id"), "", "", r.getInt("type", 0)),
                    r.getInt("page", 1), r.getInt("pageSize", 10));
        });
        on("/yjt_user_interface/second_category_page", r -> paged(ok(), "goods",
                goodsList(r.get("cat_id"), r.get("seller_id"), r.get("name"), r.getInt("type", 0)),
                r.getInt("page", 1), r.getInt("pageSize", 10)));
        on("/yjt_user_interface/seller_search", r -> ok("goods", goodsList("", r.get("seller_id"), r.get("name"), 0)));
        on("/yjt_user_interface/seller_home", r -> {
            JSONObject seller = s().find("sellers", "seller_id", r.get("seller_id"));
            if (seller == null) {
                return fail("店铺不存在");
            }
            JSONObject out = ok();
            out.put("shop", seller);
            JSONArray coupons = new JSONArray();
            for (JSONObject p : s().where("promotions", "seller_id", seller.getString("seller_id"))) {
                if (OrderHandlers.valid(p)) {
                    coupons.add(OrderHandlers.coupon(p, r.get("user_id")));
                }
            }
            out.put("promotion", coupons);
            return paged(out, "goods", goodsList("", seller.getString("seller_id"), r.get("name"), r.getInt("type", 0)),
                    r.getInt("page", 1), r.getInt("pageSize", 10));
        });
        on("/yjt_user_interface/hot_goods", r -> {
            List<JSONObject> hot = new ArrayList<>();
            for (JSONObject g : goodsList("", "", "", 0)) {
                if (goods(g.getString("goods_id")).getBooleanValue("hot")) {
                    hot.add(g);
                }
            }
            return ok("goods", hot);
        });
        on("/yjt_user_interface/shuff_figure", r -> ok("data", s().table("banners")));
        on("/common_interface/get_announce_pic", r -> ok("pic", s().db.getJSONArray("announcePics")));
        on("/yjt_user_interface/getGoodsByBarCode", r -> {
            JSONObject g = s().find("goods", "bar_code", r.get("bar_code").trim());
            if (g == null) {
                return fail("没有找到该商品");
            }
            return ok("goods_id", g.getString("goods_id"));
        });
        on("/yjt_user_interface/goods_page", r -> goodsPage(r, 0));
        on("/yjt_user_interface/buying_time_goods_page", r -> goodsPage(r, 2));
        on("/yjt_user_interface/dollar_buying_goods_page", r -> goodsPage(r, 1));
        on("/yjt_user_interface/groups_goods_page", r -> goodsPage(r, 3));
        on("/yjt_user_interface/company_buy_goods_page", r -> goodsPage(r, 4));
        on("/yjt_user_interface/get_product_info", r -> {
            JSONObject g = goods(r.get("goods_id"));
            if (g == null) {
                return fail("商品不存在");
            }
            JSONObject p = productBySpec(g, JSON.parseArray(r.get("spec_array")));
            if (p == null) {
                return fail("没有该规格的商品");
            }
            JSONObject info = new JSONObject(true);
            info.put("product_id", p.getString("product_id"));
            info.put("products_no", p.getString("products_no"));
            JSONObject act = activity(r.get("active_id"));
            info.put("sell_price", act != null ? act.getString("price") : p.getString("sell_price"));
            info.put("store_nums", p.getIntValue("store_nums"));
            return ok("productInfo", info);
        });
        on("/yjt_user_interface/get_topic_list", r -> {
            List<JSONObject> topics = new ArrayList<>();
            for (JSONObject t : s().rows("topics")) {
                if (r.get("area_id").startsWith(t.getString("area_id"))) {
                    topics.add(topicHead(t));
                }
            }
            return paged(ok(), "data", topics, r.getInt("page", 1), r.getInt("pageSize", 10));
        });
        on("/yjt_user_interface/get_topic_detail", r -> {
            JSONObject t = s().find("topics", "id", r.get("topic_id"));
            if (t == null) {
                return fail("专题不存在");
            }
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject g : goodsList("", "", "", r.getInt("type", 0))) {
                if (t.getJSONArray("goods").contains(g.getString("goods_id"))) {
                    list.add(g);
                }
            }
            JSONObject out = ok();
            out.put("topic", topicHead(t));
            return paged(out, "data", list, r.getInt("page", 1), r.getInt("pageSize", 10));
        });
        on("/yjt_user_interface/get_buying_time", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject a : activities(2)) {
                if (a.getIntValue("slot") == r.getInt("type", 0)) {
                    list.add(activityItem(a));
                }
            }
            return ok("buying_time_data", list);
        });
        on("/yjt_user_interface/get_top_groups", r -> ok("groups_data", groups(0)));
        on("/yjt_user_interface/get_groups_list", r -> paged(ok(), "groups_data", groups(r.getInt("type", 0)),
                r.getInt("page", 1), r.getInt("pageSize", 10)));
        on("/yjt_user_interface/get_company_buy", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject a : activities(4)) {
                JSONObject item = activityItem(a);
                // 列表显示和排序都按企业采购价
                item.put("sell_price", a.getString("price"));
                if (item.getString("goods_name").contains(r.get("goods_name"))) {
                    list.add(item);
                }
            }
            list.sort(order(r.getInt("type", 0)));
            return paged(ok(), "data", list, r.getInt("page", 1), r.getInt("pageSize", 10));
        });
        on("/yjt_user_interface/get_dollar_buying", r -> {
            JSONObject out = ok();
            out.put("last_data", "");
            out.put("now_data", "");
            long now = System.currentTimeMillis();
            for (JSONObject a : activities(1)) {
                JSONObject item = activityItem(a);
                if (item.getLongValue("end_time") < now) {
                    item.put("lucky_name", a.getString("lucky_name"));
                    item.put("lucky_mobile", a.getString("lucky_mobile"));
                    item.put("success", a.getIntValue("success"));
                    out.put("last_data", item);
                } else if (item.getLongValue("start_time") <= now) {
                    out.put("now_data", item);
                }
            }
            return out;
        });
        on("/yjt_user_interface/customer_list", r -> ok("customer", s().table("customer")));
        on("/yjt_user_interface/version", r -> {
            JSONObject version = (JSONObject) s().db.getJSONObject("version").clone();
            // The download url is the stored path prefixed with the host the request arrived at,
            // so the app fetches its update from this same server.
            version.put("url", r.host + version.getString("url"));
            return ok("version", version);
        });
        on("/yjt_user_interface/rec_goods", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject g : goodsList("", "", "", 0)) {
                g.put("time", String.valueOf(System.currentTimeMillis() / 1000));
                list.add(g);
            }
            return ok("data", list);
        });
        on("/yjt_user_interface/rec_topline", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject t : s().rows("topics")) {
                list.add(topicHead(t));
            }
            return ok("data", list);
        });
        on("/yjt_user_interface/rec_activity", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject a : s().rows("activities")) {
                list.add(activityItem(a));
            }
            return ok("data", list);
        });
        on("/yjt_user_interface/sign_in_page", r -> signInfo(r.get("user_id"), false));
        on("/yjt_user_interface/sign_in", r -> signInfo(r.get("user_id"), true));
    }

    private static JSONObject cat(JSONObject c) {
        JSONObject o = new JSONObject(true);
        o.put("cat_id", c.getString("cat_id"));
        o.put("cat_name", c.getString("cat_name"));
        return o;
    }

    static JSONObject goods(String id) {
        return s().find("goods", "goods_id", id);
    }

    static JSONObject activity(String activeId) {
        return activeId.isEmpty() || "0".equals(activeId) ? null : s().find("activities", "active_id", activeId);
    }

    private static List<JSONObject> activities(int type) {
        return s().where("activities", "active_type", type);
    }

    /** 列表里的一件商品（GoodsInfo） */
    static JSONObject goodsItem(JSONObject g) {
        JSONObject o = new JSONObject(true);
        o.put("goods_id", g.getString("goods_id"));
        o.put("active_id", "0");
        o.put("goods_name", g.getString("goods_name"));
        o.put("goods_img", g.getString("goods_img"));
        o.put("goods_image", g.getString("goods_img"));
        o.put("sell_price", g.getString("sell_price"));
        o.put("market_price", g.getString("market_price"));
        o.put("sale", g.getIntValue("sale"));
        o.put("seller_id", g.getString("seller_id"));
        return o;
    }

    /** 活动里的一件商品：活动价、时间（毫秒）、数量 */
    private static JSONObject activityItem(JSONObject a) {
        JSONObject o = goodsItem(goods(a.getString("goods_id")));
        o.put("active_id", a.getString("active_id"));
        o.put("active_type", a.getIntValue("active_type"));
        o.put("price", a.getString("price"));
        o.put("groups_price", a.getString("price"));
        o.put("groups_num", a.getIntValue("groups_num"));
        if (a.containsKey("sale")) {
            o.put("sale", a.getIntValue("sale"));
        }
        o.put("totalCount", a.getIntValue("totalCount"));
        o.put("remindCount", a.getIntValue("remindCount"));
        long[] time = activityTime(a);
        o.put("start_time", time[0]);
        o.put("end_time", time[1]);
        return o;
    }

    /** 活动的起止时间（毫秒）：限时抢购（2）按今天的场次，一元抢购（1）按相对现在的小时数，其余不限 */
    static long[] activityTime(JSONObject a) {
        long now = System.currentTimeMillis();
        if (a.getIntValue("active_type") == 2) {
            int slot = a.getIntValue("slot");
            return new long[] {today(SLOT_HOURS[slot]), today(SLOT_HOURS[slot + 1])};
        }
        if (a.getIntValue("active_type") == 1) {
            return new long[] {now + a.getLongValue("start_hours") * 3600000L, now + a.getLongValue("end_hours") * 3600000L};
        }
        return new long[] {now - 86400000L, now + 30 * 86400000L};
    }

    private static long today(int hour) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() + hour * 3600000L;
    }

    /** 拼团商品，type 0 按销量、1 按价格 */
    private static List<JSONObject> groups(int type) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : activities(3)) {
            list.add(activityItem(a));
        }
        list.sort(order(type));
        return list;
    }

    /** 筛选并排序商品：cat_id 可以是一级或二级分类；type 0 销量从高到低，1 价格从低到高，2 新品在前 */
    static List<JSONObject> goodsList(String catId, String sellerId, String name, int type) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : s().rows("goods")) {
            if (!catId.isEmpty() && !catId.equals(g.getString("cat_id")) && !catId.equals(topCat(g.getString("cat_id")))) {
                continue;
            }
            if (!sellerId.isEmpty() && !sellerId.equals(g.getString("seller_id"))) {
                continue;
            }
            if (!name.isEmpty() && !g.getString("goods_name").contains(name)) {
                continue;
            }
            list.add(goodsItem(g));
        }
        list.sort(order(type));
        return list;
    }

    private static Comparator<JSONObject> order(int type) {
        if (type == 1) {
            return Comparator.comparingDouble(o -> o.getDoubleValue("sell_price"));
        }
        if (type == 2) {
            return Comparator.comparingInt((JSONObject o) -> o.getIntValue("goods_id")).reversed();
        }
        return Comparator.comparingInt((JSONObject o) -> o.getIntValue("sale")).reversed();
    }

    private static String topCat(String catId) {
        for (JSONObject c : s().rows("categories")) {
            for (Object o : c.getJSONArray("children")) {
                if (catId.equals(((JSONObject) o).getString("cat_id"))) {
                    return c.getString("cat_id");
                }
            }
        }
        return catId;
    }

    private static JSONObject topicHead(JSONObject t) {
        JSONObject o = new JSONObject(true);
        o.put("id", t.getString("id"));
        o.put("title", t.getString("title"));
        o.put("pic", t.getString("pic"));
        return o;
    }

    /** 商品详情（activeType 0 普通、1 一元抢购、2 限时抢购、3 拼团、4 企业采购） */
    private static Object goodsPage(Req r, int activeType) {
        JSONObject g = goods(r.get("goods_id"));
        if (g == null) {
            return fail("商品不存在");
        }
        JSONObject act = activity(r.get("active_id"));
        if (activeType != 0 && (act == null || act.getIntValue("active_type") != activeType)) {
            return fail("活动不存在");
        }
        JSONObject p = g.getJSONArray("products").getJSONObject(0);
        JSONObject info = new JSONObject(true);
        info.put("goodsId", g.getString("goods_id"));
        info.put("goodsName", g.getString("goods_name"));
        info.put("image", g.getString("goods_img"));
        info.put("ad_img", new String[] {g.getString("goods_img")});
        info.put("sellPrice", act != null ? act.getString("price") : p.getString("sell_price"));
        info.put("marketPrice", g.getString("market_price"));
        info.put("specInfo", p.getJSONArray("spec"));
        info.put("spec_array", g.getJSONArray("spec_array"));
        info.put("store_nums", p.getIntValue("store_nums"));
        info.put("productId", p.getString("product_id"));
        info.put("productNo", p.getString("products_no"));
        info.put("seller_id", g.getString("seller_id"));
        String userId = r.get("user_id");
        info.put("isFavor", OrderHandlers.isFavorite(userId, g.getString("goods_id"), r.get("active_id")) ? "1" : "0");
        info.put("isLimit", act != null && OrderHandlers.boughtInActivity(userId, act.getString("active_id")) ? "1" : "0");
        info.put("goodsDetailUrl", r.host + "/goods_detail?goods_id=" + g.getString("goods_id"));
        if (act != null) {
            long[] time = activityTime(act);
            info.put("startTime", time[0]);
            info.put("endTime", time[1]);
            // 拼团：满 groups_num 人成团，剩余名额是还差的人数
            boolean group = activeType == 3;
            info.put("totalCount", group ? act.getIntValue("groups_num") : act.getIntValue("totalCount"));
            info.put("remindCount", group ? Math.max(0, act.getIntValue("groups_num")
                    - OrderHandlers.liveOrders(act.getString("active_id"))) : act.getIntValue("remindCount"));
        }
        return ok("goodsInfo", info);
    }

    /** 选中的规格（[{id,type,value,name}]）对应的货品 */
    private static JSONObject productBySpec(JSONObject g, JSONArray chosen) {
        for (Object o : g.getJSONArray("products")) {
            JSONObject p = (JSONObject) o;
            boolean all = true;
            for (Object c : chosen) {
                boolean hit = false;
                for (Object sp : p.getJSONArray("spec")) {
                    JSONObject a = (JSONObject) sp;
                    JSONObject b = (JSONObject) c;
                    hit |= a.getString("name").equals(b.getString("name")) && a.getString("value").equals(b.getString("value"));
                }
                all &= hit;
            }
            if (all) {
                return p;
            }
        }
        return null;
    }

    /** 签到信息；sign 为 true 时先签今天（一天一次，加 5 积分） */
    private static Object signInfo(String userId, boolean sign) {
        JSONObject u = s().user(userId);
        if (u == null) {
            return fail("请先登录");
        }
        String today = new java.text.SimpleDateFormat("yyyy-M-d").format(new java.util.Date());
        List<JSONObject> signs = s().where("signs", "user_id", u.getString("user_id"));
        boolean signed = false;
        for (JSONObject one : signs) {
            signed |= today.equals(one.getString("time"));
        }
        if (sign) {
            if (signed) {
                return fail("今天已经签到过了");
            }
            JSONObject one = new JSONObject(true);
            one.put("user_id", u.getString("user_id"));
            one.put("time", today);
            s().table("signs").add(one);
            signs.add(one);
            u.put("point", u.getIntValue("point") + 5);
            signed = true;
        }
        JSONArray times = new JSONArray();
        for (JSONObject one : signs) {
            JSONObject t = new JSONObject();
            t.put("time", one.getString("time"));
            times.add(t);
        }
        JSONObject out = ok();
        out.put("sign", times);
        out.put("point", String.valueOf(u.getIntValue("point")));
        out.put("state", signed ? "1" : "0");
        return out;
    }
}
