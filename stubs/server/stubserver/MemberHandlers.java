/*
 * Keeps member, cooperative-member and service-order data in the in-memory tables of
 * StubServer.state and changes those rows in place. Uploaded photos and licences are held as bytes
 * in state.uploads under generated paths.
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
import java.util.List;

/**
 * 代替会员中心和合作社服务器（api / service.example 的会员资料，203.0.113.x:9013 的 mobile/interface）：
 * 会员中心和资料保存、合作社成员登记（地区、服务站、代表、照片上传）、意见反馈、便民服务项目、
 * 服务订单（下单、受理状态、取消、确认收款、确认退款）。
 */
final class MemberHandlers {

    /** 服务订单状态：1 待受理、2 已收款、4 已取消、5 待收款、6 退款中、7 已退款 */
    private MemberHandlers() {
    }

    private static State s() {
        return StubServer.state;
    }

    static void register() {
        on("/yjt_user_interface/member_center", r -> {
            JSONObject u = s().user(r.get("user_id"));
            if (u == null) {
                return fail("请先登录");
            }
            return ok("user", UserHandlers.publicUser(u));
        });
        on("/yjt_user_interface/save_member", MemberHandlers::saveMember);
        on("/app_user_interface/save_member", MemberHandlers::saveMember);
        on("/mobile/interface/get_child_areas", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject a : s().where("areas", "pId", r.get("pId"))) {
                JSONObject o = new JSONObject(true);
                o.put("areaId", a.getString("areaId"));
                o.put("areaName", a.getString("areaName"));
                o.put("children", s().where("areas", "pId", a.getString("areaId")));
                list.add(o);
            }
            return ok("childAreas", list);
        });
        on("/mobile/interface/get_mem_repr", r -> {
            JSONArray list = new JSONArray();
            String area = r.get("areaId");
            for (JSONObject m : s().rows("members")) {
                String at = m.getString("areaId");
                if (m.getBooleanValue("rep") && !area.isEmpty() && (at.startsWith(area) || area.startsWith(at))) {
                    list.add(m);
                }
            }
            return ok("memReprList", list);
        });
        on("/mobile/interface/get_dept_by_areaId", r -> ok("deptInfos", s().where("depts", "areaId", r.get("areaId"))));
        on("/mobile/interface/get_dept_info", r -> {
            JSONObject m = s().find("members", "memberNo", r.get("memberNo"));
            if (m == null) {
                return fail("会员不存在");
            }
            return ok("deptInfo", s().find("depts", "deptId", m.getString("depId")));
        });
        on("/mobile/interface/get_mem_info", r -> ok("baseInfo", s().where("members", "memberNo", r.get("memberNo"))));
        on("/mobile/interface/get_member_rep_list", r -> paged(ok(), "memberList", members(r.get("memberNo"), ""),
                r.getInt("page", 1), 1000));
        on("/mobile/interface/get_member_list", r -> paged(ok(), "memberList", members(r.get("memberNo"), r.get("search")),
                r.getInt("page", 1), r.getInt("pageSize", 1000)));
        on("/mobile/interface/save_mem_info", MemberHandlers::saveMemInfo);
        on("/mobile/interface/upload", r -> {
            if (r.files.size() < 3) {
                return fail("请上传生活照和身份证正反面");
            }
            JSONObject path = new JSONObject(true);
            String id = s().newId();
            String[] keys = {"personalPhoto", "IDCardFront", "IDCardBack"};
            for (int i = 0; i < keys.length; i++) {
                path.put(keys[i], "upload/" + id + "_" + r.files.get(i));
                // The first three uploaded files are taken in order as the life photo, the ID card
                // front and the ID card back. Their bytes are kept in state.uploads under the
                // returned path with a leading slash.
                s().uploads.put("/upload/" + id + "_" + r.files.get(i), r.fileBytes.get(i));
            }
            return ok("path", path);
        });
        on("/mobile/interface/commit_demand", r -> {
            if (r.get("detail").trim().isEmpty()) {
                return fail("请填写反馈内容");
            }
            JSONObject d = new JSONObject(true);
            for (String k : new String[] {"source", "memberNo", "tel", "detail"}) {
                d.put(k, r.get(k));
            }
            d.put("time", State.now());
            s().table("demands").add(d);
            return ok();
        });
        on("/mobile/interface/get_recommend_ser", r -> ok("serviceInfo",
                State.page(services(""), 1, r.getInt("count", 9))));
        on("/mobile/interface/get_agent_ser", r -> servicePage(r, "agent", "agentInfo"));
        on("/mobile/interface/get_government_ser", r -> servicePage(r, "government", "governmentInfo"));
        on("/mobile/interface/get_service_details", r -> {
            JSONObject ser = s().find("services", "proId", r.get("proId"));
            if (ser == null) {
                return fail("服务不存在");
            }
            return ok("details", ser.getJSONArray("details"));
        });
        on("/mobile/interface/save_order", r -> newServiceOrder(r, 1, "orderId"));
        on("/mobile/interface/commit_order", r -> newServiceOrder(r, 5, "mfOrderKey"));
        on("/mobile/interface/get_order_details", r -> {
            JSONObject o = serviceOrder(r);
            if (o == null) {
                return fail("订单不存在");
            }
            return ok("orderInfo", o);
        });
        on("/mobile/interface/get_undeal_order", r -> {
            JSONObject o = serviceOrder(r);
            if (o == null) {
                return fail("订单不存在");
            }
            return ok("details", o.getJSONArray("details"));
        });
        on("/mobile/interface/get_my_ser", r -> {
            List<JSONObject> mine = new ArrayList<>();
            double amount = 0;
            for (JSONObject o : s().where("serviceOrders", "memberNo", r.get("memberNo"))) {
                mine.add(o);
                amount += o.getDoubleValue("amount");
            }
            JSONObject info = paged(new JSONObject(true), "details", mine, r.getInt("page", 1), r.getInt("pageSize", 10));
            info.put("totalAmount", (int) amount);
            info.put("totalNum", mine.size());
            return ok("mySerInfo", info);
        });
        on("/mobile/interface/cancel_order", r -> moveServiceOrder(r, 4, 1, 5));
        on("/mobile/interface/refund_order", r -> moveServiceOrder(r, 7, 6));
    }

    /** 保存会员资料（个人：姓名、性别、身份证、生日、单位；企业：公司名、代理人和三张证照，交上去待审核） */
    private static Object saveMember(Req r) {
        JSONObject u = s().user(r.get("user_id"));
        if (u == null) {
            return fail("请先登录");
        }
        for (String k : new String[] {"true_name", "sex", "id_card", "birthday", "unit", "full_name", "proxy_name"}) {
            if (r.params.containsKey(k)) {
                u.put(k, r.get(k));
            }
        }
        boolean licence = false;
        for (String k : new String[] {"license_pic", "hygienic_license_pic", "food_circulation_license_pic"}) {
            if (!r.get(k).isEmpty()) {
                u.put(k, "http://img.example/img/" + u.getString("user_id") + "_" + k + ".png");
                s().uploads.put("/img/" + u.getString("user_id") + "_" + k + ".png", r.file(k));
                licence = true;
            }
        }
        if (licence && u.getIntValue("license_state") != 1) {
            u.put("license_state", 0);
        }
        return StubServer.result(true, "保存成功");
    }

    /** 合作社成员登记：按手机号建或改成员，登录用户从此是会员 */
    private static Object saveMemInfo(Req r) {
        if (r.get("name").isEmpty() || !r.get("tel").matches("1\\d{10}") || r.get("identityNo").length() < 15) {
            return fail("请填写完整的成员信息");
        }
        if (s().find("depts", "deptId", r.get("depId")) == null) {
            return fail("请选择服务站");
        }
        JSONObject m = s().find("members", "tel", r.get("tel"));
        if (m == null) {
            m = new JSONObject(true);
            JSONObject u = UserHandlers.byPhone(r.get("tel"));
            m.put("memberNo", u != null && !u.getString("memberNo").isEmpty() ? u.getString("memberNo") : "M" + s().newId());
            s().table("members").add(m);
        }
        for (java.util.Map.Entry<String, String> e : r.params.entrySet()) {
            if (!e.getKey().equals("memberNo")) {
                m.put(e.getKey(), e.getValue());
            }
        }
        m.put("repNo", r.get("assistNo"));
        return ok();
    }

    private static List<JSONObject> members(String memberNo, String search) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : s().rows("members")) {
            if ((memberNo.equals(m.getString("repNo")) || memberNo.equals(m.getString("memberNo")))
                    && (m.getString("name").contains(search) || m.getString("tel").contains(search))) {
                list.add(m);
            }
        }
        return list;
    }

    private static List<JSONObject> services(String group) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject ser : s().rows("services")) {
            if (group.isEmpty() || group.equals(ser.getString("group"))) {
                JSONObject o = new JSONObject(true);
                o.putAll(ser);
                o.remove("details");
                list.add(o);
            }
        }
        return list;
    }

    private static Object servicePage(Req r, String group, String key) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject ser : services(group)) {
            if (ser.getString("proName").contains(r.get("serviceName"))) {
                list.add(ser);
            }
        }
        return ok(key, paged(new JSONObject(true), "details", list, r.getInt("page", 1), r.getInt("pageSize", 1000)));
    }

    /** 下服务订单：order 是 SaveOrderModel / SubmitOrderModel 的 JSON */
    private static Object newServiceOrder(Req r, int state, String idKey) {
        JSONObject req = JSON.parseObject(r.get("order"));
        JSONObject ser = req == null ? null : s().find("services", "proId", req.getString("sproId"));
        if (ser == null) {
            return fail("服务不存在");
        }
        JSONArray details = req.getJSONArray("details");
        for (Object d : details == null ? new JSONArray() : details) {
            if (((JSONObject) d).getString("attrValue") == null || ((JSONObject) d).getString("attrValue").isEmpty()) {
                return fail("请填写" + ((JSONObject) d).getString("attrName"));
            }
        }
        JSONObject o = new JSONObject(true);
        String id = s().newId();
        o.put("orderId", id);
        o.put("orderNo", "SO" + id);
        o.put("memberNo", req.getString("memberNo"));
        o.put("agentMemberNo", req.getString("agentMemberNo"));
        o.put("proId", ser.getString("proId"));
        o.put("proName", ser.getString("proName"));
        o.put("payMethod", req.getString("payMethod"));
        o.put("payee", req.getString("payee"));
        o.put("amount", req.getString("amount") == null ? "0.00" : req.getString("amount"));
        o.put("state", state);
        o.put("url", "http://203.0.113.10:9013/manage/mobile/orderDetail_YJT?orderNo=SO" + id);
        o.put("createTime", State.now());
        o.put("details", details);
        s().table("serviceOrders").add(o);
        return ok(idKey, id);
    }

    static JSONObject serviceOrder(Req r) {
        return !r.get("orderId").isEmpty() ? s().find("serviceOrders", "orderId", r.get("orderId"))
                : s().find("serviceOrders", "orderNo", r.get("orderNo"));
    }

    /** 服务订单从 from 中的某个状态转到 to */
    private static Object moveServiceOrder(Req r, int to, int... from) {
        // Cancelling moves an order to 4 from state 1 or 5, and refunding moves it to 7 from state
        // 6. In any other state the order is left unchanged and a failure is returned.
        JSONObject o = serviceOrder(r);
        if (o == null) {
            return fail("订单不存在");
        }
        for (int f : from) {
            if (o.getIntValue("state") == f) {
                o.put("state", to);
                return ok();
            }
        }
        return fail("订单当前状态不能这样操作");
    }
}
