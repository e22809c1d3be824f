/*
 * Builds simple HTML pages from the current state tables. Paths under /img/ and /upload/ return
 * the bytes uploaded to that path, or the fixed PNG if none were uploaded. The /ganji/ page lists
 * an area's sellers, and its getMapInfo script hides the ones outside the chosen category.
 */
package stubserver;

import static stubserver.StubServer.ok;
import static stubserver.StubServer.on;
import static stubserver.StubServer.onPrefix;

import com.alibaba.fastjson.JSONObject;

/**
 * 代替各服务器上给 WebView 看的网页（商品详情、头条、服务站、订单详情、贷款说明、帮助）和图片服务器：
 * 网页是由当前数据生成的简单 HTML；图片是在该路径上传过的内容，没有上传过的是一个 1x1 的灰点 PNG。
 */
final class WebPages {

    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGOYCQAAmwCarS5ItAAAAABJRU5ErkJggg==");

    private WebPages() {
    }

    private static State s() {
        return StubServer.state;
    }

    static void register() {
        onPrefix("/img/", r -> s().uploads.getOrDefault(r.path, PNG));
        onPrefix("/upload/", r -> s().uploads.getOrDefault(r.path, PNG));
        // 安装包下载：只是一个占位文件
        on("/mobile/yinongsuyuan.apk", r -> ("stand-in package " + r.path).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        on("/yjt.apk", r -> ("stand-in package " + r.path).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        on("/service", r -> {
            JSONObject service = new JSONObject();
            service.put("url", r.host + "/yjt_webview/serviceStationList");
            return ok("service", service);
        });
        on("/goods_detail", r -> {
            JSONObject g = CatalogueHandlers.goods(r.get("goods_id"));
            return g == null ? page("商品详情", "商品不存在")
                    : page(g.getString("goods_name"), "售价 ￥" + g.getString("sell_price") + "，已售 " + g.getIntValue("sale") + " 件");
        });
        on("/yjt_webview/serviceStationList", r -> {
            StringBuilder sb = new StringBuilder();
            for (JSONObject d : s().rows("depts")) {
                sb.append("<li>").append(d.getString("name")).append("</li>");
            }
            return page("服务站点", "<ul>" + sb + "</ul>");
        });
        on("/yjt_webview/topLineList", r -> {
            StringBuilder sb = new StringBuilder();
            for (JSONObject t : s().rows("topics")) {
                sb.append("<li>").append(t.getString("title")).append("</li>");
            }
            return page("益农头条", "<ul>" + sb + "</ul>");
        });
        on("/yjt_webview/topLineDetail", r -> {
            JSONObject t = s().find("topics", "id", r.get("article_id"));
            return page("头条详情", t == null ? "文章不存在" : t.getString("title"));
        });
        on("/yjt_webview/orderDetail", r -> {
            JSONObject o = s().find("orders", "order_id", r.get("order_id"));
            return page("订单详情", o == null ? "订单不存在" : "订单号 " + o.getString("order_no") + "，"
                    + OrderHandlers.STATES.get(o.getIntValue("status")) + "，实付 ￥" + o.getString("orderAmount"));
        });
        on("/manage/mobile/orderDetail_YJT", r -> {
            JSONObject o = s().find("serviceOrders", "orderNo", r.get("orderNo"));
            return page("订单详情", o == null ? "订单不存在" : o.getString("proName") + "，金额 ￥" + o.getString("amount"));
        });
        onPrefix("/manage/mobile/", r -> page("益农钱包", "页面：" + r.path.substring("/manage/mobile/".length())
                + (r.get("dkId").isEmpty() ? "" : "，借款 " + r.get("dkId"))));
        onPrefix("/ganji/", WebPages::sellers);
        onPrefix("/palmyn/", r -> page("益农", "页面：" + r.path.substring("/palmyn/".length())));
    }

    /**
     * 附近页的商家：该地区的商家，点一家交给应用的 displaySeller.showSellerInfo(名称, 编号, 优惠, 优惠编号)；
     * 应用调 getMapInfo(分类, 地区) 时只显示该分类（商家的 category）的
     */
    private static String sellers(Req r) {
        StringBuilder sb = new StringBuilder();
        for (JSONObject seller : s().where("sellers", "area_id", r.get("areaId"))) {
            JSONObject prom = null;
            for (JSONObject p : s().where("promotions", "seller_id", seller.getString("seller_id"))) {
                prom = prom == null && OrderHandlers.valid(p) ? p : prom;
            }
            sb.append("<li data-category=\"").append(seller.getString("category"))
                    .append("\" onclick=\"displaySeller.showSellerInfo('").append(seller.getString("seller_name"))
                    .append("','").append(seller.getString("seller_id")).append("','")
                    .append(prom == null ? "" : "满" + prom.getString("totalAmount") + "减" + prom.getString("amount"))
                    .append("','").append(prom == null ? "" : prom.getString("promotion_id")).append("')\">")
                    .append(seller.getString("seller_name")).append("</li>");
        }
        return page("赶集", "<ul>" + sb + "</ul><script>function getMapInfo(category, areaId) {"
                + "var li = document.getElementsByTagName('li');"
                + "for (var i = 0; i < li.length; i++) {"
                + "li[i].style.display = li[i].getAttribute('data-category') == String(category) ? '' : 'none';"
                + "}}</script>");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }
}
