/*
 * Registers the wallet endpoints, whose handlers read and change the shared StubServer.state
 * tables (wallets, qrcodes, loans, bills, unsettled, electric). The o2o and finance wrappers first
 * check the sign through WalletCrypto.open and turn a failed check into an error reply. Balance
 * changes go through credit, which also adds a type 2 bill row. A loan adds one type 0 and one
 * type 1 bill row.
 */
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.on;
import static stubserver.StubServer.paged;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 代替钱包和银行网关服务器：o2o/pay（签约、银行卡、余额、支付密码、提现；报文按 MfPasswordUtils 签名，
 * 应答 {error_code,error_msg,data}）、mf/finance/interface（二维码转账、短信、红包、授信、借款、还款、账单；
 * 请求按 MfPasswordUtils 签名，应答为 msg 信封）、mf/ws/interface 的电费查询（formParams 用 EncrypDES 加密）。
 * 充值、订单支付等扣款走 {@link BillingHandlers}。支付密码由安全键盘用 RSA 公钥加密，服务端私钥只是占位，
 * 这里只查密码有没有输入。
 */
final class WalletHandlers {

    private WalletHandlers() {
    }

    private static State s() {
        return StubServer.state;
    }

    static void register() {
        o2o("sendCode", p -> {
            if (!p.get("phone").matches("1\\d{10}")) {
                return error("手机号不正确");
            }
            s().newSmsCode(p.get("phone"));
            return done(null);
        });
        o2o("veryCustomerInfo", p -> {
            String bad = checkCustomer(p);
            if (bad != null) {
                return error(bad);
            }
            // 核对通过后给银行预留手机号发验证码，下一页（VerifyMobileActivity）只有填码的框
            s().newSmsCode(p.get("phone"));
            return done(null);
        });
        o2o("signBankCard", p -> {
            String bad = checkCustomer(p);
            if (bad != null) {
                return error(bad);
            }
            if (!s().checkSmsCode(p.get("phone"), p.get("sMSCode"))) {
                return error("短信验证码不正确");
            }
            JSONObject w = wallet(p.get("userId"));
            if (w == null) {
                if (p.get("password").isEmpty()) {
                    return error("请设置支付密码");
                }
                w = new JSONObject(true);
                w.put("misname", misname(p.get("userId")));
                w.put("CustName", p.get("custname"));
                w.put("IdNo", p.get("idNo"));
                w.put("Phone", p.get("phone"));
                w.put("Balance", "0.00");
                w.put("BLN_LIMIT_SMS", "1000");
                w.put("payPassword", true);
                w.put("creditTotal", "0.00");
                w.put("creditUsed", "0.00");
                w.put("cards", new JSONArray());
                s().table("wallets").add(w);
            }
            JSONObject card = new JSONObject(true);
            card.put("accId", "A" + s().newId());
            card.put("accNo", p.get("accNo"));
            card.put("accType", p.get("accType"));
            card.put("status", "1");
            card.put("oneLimit", "50000");
            card.put("smsLimit", w.getString("BLN_LIMIT_SMS"));
            card.put("tdLimit", "100000");
            w.getJSONArray("cards").add(card);
            return done(null);
        });
        o2o("getSignedCard", p -> {
            JSONObject w = wallet(p.get("userId"));
            if (w == null) {
                return error("您还未签约钱包");
            }
            JSONArray rows = new JSONArray();
            for (Object o : w.getJSONArray("cards")) {
                JSONObject c = (JSONObject) o;
                JSONObject row = new JSONObject(true);
                row.put("AccId", c.getString("accId"));
                row.put("AccNo", c.getString("accNo"));
                row.put("status", c.getString("status"));
                row.put("OneLimit", c.getString("oneLimit"));
                row.put("SMSLimit", c.getString("smsLimit"));
                row.put("TdLimit", c.getString("tdLimit"));
                rows.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("row", rows);
            return done(data);
        });
        o2o("unbindCard", p -> {
            JSONObject w = wallet(p.get("userId"));
            JSONObject card = card(w, p.get("accId"));
            if (card == null) {
                return error("银行卡不存在");
            }
            if (p.get("password").isEmpty()) {
                return error("请输入支付密码");
            }
            w.getJSONArray("cards").remove(card);
            return done(null);
        });
        o2o("getSignedCustomer", p -> {
            JSONObject w = wallet(p.get("userId"));
            if (w == null) {
                return error("您还未签约钱包");
            }
            JSONObject customer = new JSONObject(true);
            for (String k : new String[] {"CustName", "IdNo", "Phone", "Balance", "BLN_LIMIT_SMS"}) {
                customer.put(k, w.getString(k));
            }
            customer.put("cards", w.getJSONArray("cards"));
            JSONObject data = new JSONObject();
            data.put("customer", customer);
            return done(data);
        });
        o2o("modifyPayPassword", p -> {
            if (wallet(p.get("userId")) == null) {
                return error("您还未签约钱包");
            }
            if (p.get("password").isEmpty() || p.get("newPassword1").isEmpty()) {
                return error("请输入支付密码");
            }
            // 密码是 RSA 随机填充的密文，私钥只是占位：两次输入比不了，只查都输了
            return p.get("newPassword2").isEmpty() ? error("请再次输入新密码") : done(null);
        });
        o2o("resetPassword", p -> {
            JSONObject w = wallet(p.get("userId"));
            if (w == null || !w.getString("IdNo").equalsIgnoreCase(p.get("idNo")) || !w.getString("CustName").equals(p.get("custname"))
                    || card(w, null, p.get("accNo")) == null) {
                return error("身份信息或银行卡不符");
            }
            if (!s().checkSmsCode(p.get("phone"), p.get("sMSCode"))) {
                return error("短信验证码不正确");
            }
            // 同上：密文比不了，只查两次都输了
            if (p.get("password").isEmpty() || p.get("password1").isEmpty()) {
                return error("请输入新支付密码");
            }
            return done(null);
        });
        o2o("withdrawCash", p -> {
            JSONObject w = wallet(p.get("userId"));
            double amount = amount(p.get("amount"));
            if (card(w, p.get("accId")) == null) {
                return error("请选择银行卡");
            }
            if (p.get("password").isEmpty()) {
                return error("请输入支付密码");
            }
            if (amount <= 0 || amount > w.getDoubleValue("Balance")) {
                return error("余额不足");
            }
            credit(w.getString("misname"), -amount, "提现");
            return done(null);
        });

        finance("get_sms_code", p -> {
            String phone = p.get("phone").isEmpty() && wallet(p.get("userId")) != null
                    ? wallet(p.get("userId")).getString("Phone") : p.get("phone");
            if (!phone.matches("1\\d{10}")) {
                return fail("手机号不正确");
            }
            s().newSmsCode(phone);
            return ok();
        });
        finance("produce_qr_code", p -> {
            JSONObject w = wallet(p.get("userId"));
            if (w == null) {
                return fail("您还未签约钱包");
            }
            JSONObject qr = new JSONObject(true);
            qr.put("qRcode", "YJTQR" + s().newId());
            qr.put("effeTime", "300");
            qr.put("misname", w.getString("misname"));
            for (String k : new String[] {"sysId", "shopId", "qRcodeType", "acctId", "payType", "aMT", "remark"}) {
                qr.put(k, p.get(k));
            }
            s().table("qrcodes").add(qr);
            JSONObject payInfo = new JSONObject(true);
            payInfo.put("effeTime", qr.getString("effeTime"));
            payInfo.put("qRcode", qr.getString("qRcode"));
            return ok("payInfo", payInfo);
        });
        finance("get_user_info_by_qt_code", p -> {
            JSONObject qr = s().find("qrcodes", "qRcode", p.get("qTCode"));
            if (qr == null) {
                return fail("二维码无效");
            }
            JSONObject info = new JSONObject(true);
            info.put("iD", qr.getString("qRcode"));
            info.put("qRC_ACCTID", qr.getString("acctId"));
            info.put("qRC_AMT", qr.getString("aMT"));
            info.put("qRC_PAYTYPE", qr.getString("payType"));
            info.put("qRC_REMARK", qr.getString("remark"));
            info.put("qRC_SHOPID", qr.getString("shopId"));
            info.put("qRC_STR", qr.getString("qRcode"));
            info.put("qRC_SYSID", qr.getString("sysId"));
            info.put("qRC_TYPE", qr.getString("qRcodeType"));
            info.put("qRC_USERID", qr.getString("misname"));
            return ok("userInfo", info);
        });
        finance("pay_by_qr_code", p -> {
            JSONObject qr = s().find("qrcodes", "qRcode", p.get("qrCode"));
            JSONObject payer = wallet(p.get("userId"));
            double amount = amount(p.get("aMT"));
            if (qr == null || payer == null) {
                return fail("二维码无效");
            }
            if (payer.getString("misname").equals(qr.getString("misname"))) {
                return fail("不能向自己付款");
            }
            String bad = checkPay(payer, amount, p.get("password"), p.get("sMSCode"));
            if (bad != null) {
                return fail(bad);
            }
            credit(payer.getString("misname"), -amount, "扫码付款");
            credit(qr.getString("misname"), amount, "扫码收款");
            return ok();
        });
        finance("check_red_packet_detail", p -> paged(ok(), "redPacketDetail",
                s().where("redPackets", "misname", misname(p.get("userId"))), num(p.get("pageNum"), 1), num(p.get("pageSize"), 10)));
        finance("check_amount", p -> {
            JSONObject w = wallet(p.get("userId"));
            if (w == null) {
                return fail("您还未签约钱包");
            }
            JSONObject info = new JSONObject(true);
            info.put("totalAmount", w.getString("creditTotal"));
            info.put("usebleAmount", State.money(w.getDoubleValue("creditTotal") - w.getDoubleValue("creditUsed")));
            info.put("limitSms", w.getString("BLN_LIMIT_SMS"));
            return ok("amountInfo", info);
        });
        finance("to_loan", p -> {
            JSONObject w = wallet(p.get("userId"));
            double amount = amount(p.get("aMT"));
            if (w == null || card(w, p.get("acctId")) == null) {
                return fail("请选择收款银行卡");
            }
            if (amount <= 0 || amount > w.getDoubleValue("creditTotal") - w.getDoubleValue("creditUsed")) {
                return fail("可用额度不足");
            }
            // 借款不动余额；超过短信额度才要验证码（LoanDoApplyActivity 只在那时发 sMSCode）
            String bad = checkPay(w, 0, p.get("password"), p.get("sMSCode"));
            if (bad == null && amount > w.getDoubleValue("BLN_LIMIT_SMS") && !s().checkSmsCode(w.getString("Phone"), p.get("sMSCode"))) {
                bad = "短信验证码不正确";
            }
            if (bad != null) {
                return fail(bad);
            }
            w.put("creditUsed", State.money(w.getDoubleValue("creditUsed") + amount));
            String id = "L" + s().newId();
            JSONObject loan = new JSONObject(true);
            loan.put("dkId", id);
            loan.put("misname", w.getString("misname"));
            loan.put("totalAmt", State.money(amount));
            loan.put("whAmt", State.money(amount));
            loan.put("states", "0");
            loan.put("lx", State.money(amount * 0.006));
            loan.put("lxId", "LX" + id);
            loan.put("startLxDate", State.today());
            loan.put("endLxDate", State.today());
            loan.put("loadDate", State.today());
            loan.put("loadDueDate", State.today());
            s().table("loans").add(loan);
            // 白条账单（type 0）和借款列表（type 1）里各一笔
            bill(w.getString("misname"), "0", id, State.money(amount), "1", "借款");
            bill(w.getString("misname"), "1", id, State.money(amount), "1", "借款");
            return StubServer.result(true, "借款成功");
        });
        finance("check_bill_list", p -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject b : s().where("bills", "misname", misname(p.get("userId")))) {
                if (b.getString("type").equals(p.get("type"))) {
                    list.add(b);
                }
            }
            java.util.Collections.reverse(list);
            return paged(ok(), "billInfos", list, num(p.get("pageNum"), 1), num(p.get("pageSize"), 10));
        });
        finance("check_loan_detail_by_id", p -> {
            JSONObject loan = s().find("loans", "dkId", p.get("dkId"));
            if (loan == null) {
                return fail("借款不存在");
            }
            return ok("loanDetailInfo", loan);
        });
        finance("loan_repay", p -> {
            JSONObject w = wallet(p.get("userId"));
            JSONObject loan = s().find("loans", "dkId", p.get("loanId"));
            double money = amount(p.get("money"));
            if (w == null || loan == null || !loan.getString("misname").equals(w.getString("misname"))) {
                return fail("借款不存在");
            }
            if (money <= 0 || money > loan.getDoubleValue("whAmt")) {
                return fail("还款金额不正确");
            }
            if ("4".equals(p.get("payType"))) {
                if (!StubServer.billing.pay("loan_repay", p.get("loanId"), State.money(money))) {
                    return fail("银行卡扣款未成功");
                }
            } else if ("2".equals(p.get("payType"))) {
                return fail("授信额度不能用来还款");
            } else {
                String bad = checkPay(w, money, p.get("password"), p.get("sMSCode"));
                if (bad != null) {
                    return fail(bad);
                }
                credit(w.getString("misname"), -money, "还款");
            }
            loan.put("whAmt", State.money(loan.getDoubleValue("whAmt") - money));
            w.put("creditUsed", State.money(Math.max(0, w.getDoubleValue("creditUsed") - money)));
            if (loan.getDoubleValue("whAmt") <= 0) {
                loan.put("states", "1");
                for (JSONObject b : s().where("bills", "no", loan.getString("dkId"))) {
                    b.put("states", "0");
                }
            }
            return ok();
        });
        finance("check_un_settled_bill_detail", p -> {
            List<JSONObject> list = s().where("unsettled", "misname", misname(p.get("userId")));
            double total = 0;
            for (JSONObject b : list) {
                total += b.getDoubleValue("AMT");
            }
            JSONObject out = paged(ok(), "unSettledBillInfo", list, num(p.get("pageNum"), 1), num(p.get("pageSize"), 10));
            out.put("date", State.today());
            out.put("totalAmt", State.money(total));
            return out;
        });

        on("/mf/ws/interface/electric_arrearage_query", r -> {
            JSONObject q = com.alibaba.fastjson.JSON.parseObject(WalletCrypto.openDes(r));
            JSONObject bill = s().find("electric", "payNum", q.getString("payNum"));
            if (bill == null) {
                return fail("没有查到该户号的欠费");
            }
            return ok("payInfo", bill);
        });
        on("/common_interface/getTopicPage", r -> ok("url",
                "http://web.example/yjt_webview/topLineList?areaId=321311100&userId=" + r.get("userId")));
    }

    /** 注册一个 o2o/pay 接口：验签，应答 {error_code,error_msg,data} */
    private static void o2o(String name, java.util.function.Function<Map<String, String>, JSONObject> h) {
        on("/o2o/pay/" + name, r -> {
            Map<String, String> p;
            try {
                p = WalletCrypto.open(r);
            } catch (Exception e) {
                return WalletCrypto.reply(error(e.getMessage()));
            }
            return WalletCrypto.reply(h.apply(p));
        });
    }

    /** 注册一个 mf/finance/interface 接口：验签，应答 msg 信封 */
    private static void finance(String name, java.util.function.Function<Map<String, String>, JSONObject> h) {
        on("/mf/finance/interface/" + name, r -> {
            Map<String, String> p;
            try {
                p = WalletCrypto.open(r);
            } catch (Exception e) {
                return fail(e.getMessage());
            }
            return h.apply(p);
        });
    }

    static JSONObject done(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("error_code", "0");
        o.put("error_msg", "成功");
        o.put("data", data == null ? new JSONObject() : data);
        return o;
    }

    static JSONObject error(String msg) {
        JSONObject o = new JSONObject(true);
        o.put("error_code", "1");
        o.put("error_msg", msg);
        return o;
    }

    /** 钱包（按 misname 或 user_id 找），没签约为 null */
    static JSONObject wallet(String userId) {
        return s().find("wallets", "misname", misname(userId));
    }

    static String misname(String userId) {
        JSONObject u = userId == null || userId.isEmpty() ? null : s().user(userId);
        return u == null ? String.valueOf(userId) : u.getString("misname");
    }

    private static JSONObject card(JSONObject w, String accId) {
        return card(w, accId, null);
    }

    private static JSONObject card(JSONObject w, String accId, String accNo) {
        for (Object o : w == null ? new JSONArray() : w.getJSONArray("cards")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("accId").equals(accId) || c.getString("accNo").equals(accNo)) {
                return c;
            }
        }
        return null;
    }

    /** 签约前核对身份和卡：卡号、身份证、手机号格式；已签约的只能绑本人的卡；同一张卡不能绑两次 */
    private static String checkCustomer(Map<String, String> p) {
        if (!p.get("accNo").matches("\\d{16,19}")) {
            return "银行卡号不正确";
        }
        if (!p.get("idNo").matches("\\d{17}[\\dXx]|\\d{15}") || p.get("custname").isEmpty()) {
            return "姓名或身份证号不正确";
        }
        if (!p.get("phone").matches("1\\d{10}")) {
            return "手机号不正确";
        }
        if (s().user(p.get("userId")) == null) {
            return "用户不存在";
        }
        JSONObject w = wallet(p.get("userId"));
        if (w != null && (!w.getString("IdNo").equalsIgnoreCase(p.get("idNo")) || !w.getString("CustName").equals(p.get("custname")))) {
            return "只能绑定本人的银行卡";
        }
        for (JSONObject other : s().rows("wallets")) {
            if (card(other, null, p.get("accNo")) != null) {
                return "该银行卡已绑定";
            }
        }
        return null;
    }

    /** 余额付款前的检查：密码已输、余额够、超过短信阈值要短信验证码 */
    private static String checkPay(JSONObject w, double amount, String password, String smsCode) {
        if (password.isEmpty()) {
            return "请输入支付密码";
        }
        if (amount > w.getDoubleValue("Balance")) {
            return "余额不足";
        }
        if (amount > w.getDoubleValue("BLN_LIMIT_SMS") && !s().checkSmsCode(w.getString("Phone"), smsCode)) {
            return "短信验证码不正确";
        }
        return null;
    }

    /** 余额增减（负数为支出），记一笔账户明细（type 2：不是借款，哪个账单列表都不列） */
    static void credit(String misname, double amount, String remark) {
        JSONObject w = s().find("wallets", "misname", misname);
        if (w == null) {
            return;
        }
        w.put("Balance", State.money(w.getDoubleValue("Balance") + amount));
        bill(misname, "2", "T" + s().newId(), State.money(amount), "1", remark);
    }

    private static void bill(String misname, String type, String no, String balance, String states, String remark) {
        JSONObject b = new JSONObject(true);
        b.put("misname", misname);
        b.put("no", no);
        b.put("sxId", no);
        b.put("date", State.today());
        b.put("balance", balance);
        b.put("states", states);
        b.put("type", type);
        b.put("remark", remark);
        s().table("bills").add(b);
    }

    static double amount(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
