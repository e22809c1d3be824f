/*
 * Answers the app's payment calls without a real payment gateway. Each endpoint finds the order,
 * bill or wallet in StubServer.state and asks StubServer.billing whether the money was paid. It
 * changes the stored order, service order, wallet balance or electricity bill only when billing
 * says yes; otherwise it returns a failure message the app can show.
 */
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.on;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * 支付替身（代替微信支付、支付宝、o2o 银行卡扣款、话费/电费缴费网关）：每笔支付问 {@link StubServer#billing}，
 * 默认永远未付，按应用读得懂的失败样子回答；付成了才改订单、余额。
 */
final class BillingHandlers {

    private BillingHandlers() {
    }

    private static State s() {
        return StubServer.state;
    }

    private static boolean pay(String channel, String orderId, String amount) {
        return StubServer.billing.pay(channel, orderId, amount);
    }

    static void register() {
        // 商城订单：微信预支付单
        on("/yjt_user_interface/doPay", r -> {
            JSONObject o = unpaidOrder(r.get("order_id"));
            if (o == null) {
                return fail("订单不存在或已支付");
            }
            JSONObject appInfo = new JSONObject(true);
            if (pay("wxpay", o.getString("order_id"), o.getString("orderAmount"))) {
                paid(o, "wxpay");
                appInfo.put("result_code", "SUCCESS");
                appInfo.put("return_msg", "OK");
                appInfo.put("prepay_id", "wx" + o.getString("order_id"));
            } else {
                appInfo.put("result_code", "FAIL");
                appInfo.put("return_msg", "支付未完成");
            }
            return ok("appInfo", appInfo);
        });
        on("/pay/services/yjt_generate_wxpay_req", r -> {
            JSONObject o = s().find("orders", "prepay_id", r.get("prepayId"));
            JSONObject out = new JSONObject(true);
            out.put("success", o != null);
            if (o != null) {
                JSONObject req = new JSONObject(true);
                // The WeChat request built here has a fixed appId, an empty partnerId and an empty
                // sign, so unlike a real WeChat Pay request it carries no signature.
                req.put("appId", "YOUR_WX_APP_ID");
                req.put("partnerId", "");
                req.put("prepayId", r.get("prepayId"));
                req.put("nonceStr", o.getString("order_no"));
                req.put("packageValue", "Sign=WXPay");
                req.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                req.put("sign", "");
                out.put("obj", req.toJSONString());
            } else {
                out.put("obj", "支付未完成");
            }
            return out;
        });
        // 支付宝：这里只生成下单串，付没付由应用里的 PayTask 替身答复；付了以后 update_order_status 再问 billing
        on("/pay/services/yjt_generate_alipay_orderinfo", r -> {
            JSONObject o = unpaidOrder(r.get("orderNo"));
            JSONObject out = new JSONObject(true);
            out.put("success", o != null);
            if (o != null) {
                out.put("obj", "out_trade_no=" + o.getString("order_no") + "&total_amount=" + o.getString("orderAmount"));
            } else {
                out.put("obj", "订单不存在或已支付");
            }
            return out;
        });
        on("/yjt_user_interface/update_order_status", r -> {
            JSONObject o = s().find("orders", "order_id", r.get("order_id"));
            if (o == null) {
                return fail("订单不存在");
            }
            if (!"1".equals(o.getString("pay_status"))) {
                if (!"1".equals(r.get("pay_status")) || !pay("update_order_status", o.getString("order_id"), o.getString("orderAmount"))) {
                    return fail("没有收到该订单的付款");
                }
                paid(o, r.get("pay_type"));
            }
            return ok();
        });
        on("/yjt_user_interface/pay_order", r -> {
            JSONObject o = unpaidOrder(r.get("order_id"));
            if (o == null) {
                return fail("订单不存在或已支付");
            }
            if (!pay("pay_order", o.getString("order_id"), o.getString("orderAmount"))) {
                return fail("支付未完成");
            }
            paid(o, r.get("pay_type"));
            return ok();
        });
        // 服务订单：代表确认收款
        on("/mobile/interface/pay_order", r -> {
            JSONObject o = MemberHandlers.serviceOrder(r);
            if (o == null || o.getIntValue("state") != 5) {
                return fail("订单当前状态不能收款");
            }
            if (!pay("service_pay_order", o.getString("orderId"), o.getString("amount"))) {
                return fail("没有收到该订单的付款");
            }
            o.put("state", 2);
            return ok();
        });
        // 服务订单：o2o 支付（明文 GET，应答 error_code）
        on("/o2o/pay/doPay", r -> {
            JSONObject o = s().find("serviceOrders", "orderId", r.get("orderId"));
            if (o == null || o.getIntValue("state") != 5) {
                return WalletHandlers.error("订单不存在或已支付");
            }
            if (!pay("o2o_doPay", o.getString("orderId"), r.get("amount"))) {
                return WalletHandlers.error("支付未完成");
            }
            o.put("state", 2);
            return WalletHandlers.done(null);
        });
        // 钱包充值：从银行卡扣款
        on("/o2o/pay/reCharge", r -> {
            Map<String, String> p;
            try {
                p = WalletCrypto.open(r);
            } catch (Exception e) {
                return WalletCrypto.reply(WalletHandlers.error(e.getMessage()));
            }
            JSONObject w = WalletHandlers.wallet(p.get("userId"));
            double amount = WalletHandlers.amount(p.get("amount"));
            JSONObject result;
            if (w == null || !w.getJSONArray("cards").toJSONString().contains("\"" + p.get("accId") + "\"")) {
                result = WalletHandlers.error("请选择银行卡");
            } else if (amount <= 0 || p.get("password").isEmpty()) {
                result = WalletHandlers.error("请输入金额和支付密码");
            } else if (!pay("reCharge", p.get("accId"), State.money(amount))) {
                result = WalletHandlers.error("银行卡扣款未成功");
            } else {
                WalletHandlers.credit(w.getString("misname"), amount, "充值");
                result = WalletHandlers.done(null);
            }
            return WalletCrypto.reply(result);
        });
        // 缴费网关：话费、电费
        on("/mf/ws/interface/mobile_amount_pay", r -> {
            JSONObject q = JSON.parseObject(WalletCrypto.openDes(r));
            return pay("mobile_amount_pay", q.getString("phone"), q.getString("amount")) ? ok() : fail("缴费未成功");
        });
        on("/mf/ws/interface/electric_arrearige_pay", r -> {
            JSONObject q = JSON.parseObject(WalletCrypto.openDes(r));
            JSONObject bill = q == null ? null : s().find("electric", "payNum", q.getString("payNum"));
            if (bill == null) {
                return fail("没有该户号的欠费");
            }
            if (!pay("electric_pay", bill.getString("payNum"), bill.getString("qryFee"))) {
                return fail("缴费未成功");
            }
            s().table("electric").remove(bill);
            return ok();
        });
    }

    /** 未付款的商城订单（按 order_id 或 order_no） */
    private static JSONObject unpaidOrder(String idOrNo) {
        JSONObject o = s().find("orders", "order_id", idOrNo);
        if (o == null) {
            o = s().find("orders", "order_no", idOrNo);
        }
        return o == null || "1".equals(o.getString("pay_status")) || o.getIntValue("status") != 1 ? null : o;
    }

    /** 订单付清：转为待提货 */
    private static void paid(JSONObject o, String payType) {
        o.put("pay_status", "1");
        o.put("pay_type", payType);
        o.put("status", 0);
        if ("wxpay".equals(payType)) {
            o.put("prepay_id", "wx" + o.getString("order_id"));
        }
    }
}
