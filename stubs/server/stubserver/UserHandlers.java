package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.on;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 代替用户服务器（sms / mall / common_interface 上的账号接口）：短信验证码、注册、登录、
 * 修改/找回登录密码、换手机号、用户信息、头像上传。
 */
final class UserHandlers {

    private UserHandlers() {
    }

    static State s() {
        return StubServer.state;
    }

    static void register() {
        on("/yjt_user_interface/sendCode", r -> {
            String phone = r.get("mobile");
            if (!phone.matches("1\\d{10}")) {
                return fail("手机号不正确");
            }
            return ok("code", s().newSmsCode(phone));
        });
        on("/yjt_user_interface/validate_tel", r -> s().user(r.get("mobile")) != null ? ok() : fail("手机号未注册"));
        on("/common_interface/validate_user_tel", r -> s().user(r.get("tel")) != null ? ok() : fail("手机号未注册"));
        on("/yjt_user_interface/register", UserHandlers::registerUser);
        on("/yjt_user_interface/login", r -> {
            JSONObject u = byPhone(r.get("mobile"));
            if (u == null) {
                return fail("用户不存在");
            }
            if (!u.getString("password").equalsIgnoreCase(r.get("password"))) {
                return fail("密码错误");
            }
            return ok("user", publicUser(u));
        });
        on("/yjt_user_interface/resetPwd", r -> {
            JSONObject u = byPhone(r.get("mobile"));
            if (u == null) {
                return fail("此手机号不存在");
            }
            u.put("password", r.get("password"));
            return StubServer.result(true, "密码重置成功");
        });
        on("/yjt_user_interface/modifyPwd", r -> {
            JSONObject u = byPhone(r.get("mobile"));
            if (u == null || !u.getString("password").equalsIgnoreCase(r.get("oldPwd"))) {
                return fail("原密码不正确");
            }
            u.put("password", r.get("newPwd"));
            return StubServer.result(true, "密码修改成功");
        });
        on("/common_interface/validate_pwd", r -> {
            JSONObject u = byPhone(r.get("tel"));
            return u != null && u.getString("password").equalsIgnoreCase(r.get("oldPwd")) ? ok() : fail("原密码不正确");
        });
        on("/common_interface/set_user_password", r -> {
            JSONObject u = byPhone(r.get("tel"));
            if (u == null) {
                return fail("此手机号不存在");
            }
            // 应用只发身份证号的后六位
            String idTail = r.get("identityNo").toUpperCase();
            if (idTail.isEmpty() || !u.getString("id_card").toUpperCase().endsWith(idTail)) {
                return fail("身份证号与手机号不符");
            }
            u.put("password", r.get("password"));
            return ok();
        });
        on("/common_interface/change_tel", r -> {
            JSONObject u = s().user(r.get("userId"));
            String tel = r.get("tel");
            if (u == null || !tel.matches("1\\d{10}") || s().user(tel) != null) {
                return fail("手机号不可用");
            }
            u.put("mobile", tel);
            return ok();
        });
        on("/common_interface/get_user_info", r -> {
            JSONObject u = s().user(r.get("userId"));
            if (u == null) {
                return fail("用户不存在");
            }
            JSONObject m = s().find("members", "memberNo", u.getString("memberNo"));
            JSONObject info = new JSONObject(true);
            info.put("userId", u.getString("user_id"));
            info.put("name", u.getString("name"));
            info.put("idCard", u.getString("id_card"));
            info.put("tel", u.getString("mobile"));
            info.put("sex", u.getString("sex"));
            info.put("loginAccount", u.getString("mobile"));
            info.put("member", m != null);
            info.put("memberRep", m != null && m.getBooleanValue("rep"));
            return ok("userInfo", info);
        });
        on("/mobile/interface/get_user_by_tel", r -> {
            JSONArray list = new JSONArray();
            JSONObject u = byPhone(r.get("tel"));
            if (u != null) {
                list.add(publicUser(u));
            }
            return ok("accountInfo", list);
        });
        on("/yjt_user_interface/save_head_icon", r -> {
            JSONObject u = s().user(r.get("user_id"));
            if (u == null || r.get("head_icon").isEmpty()) {
                return fail("上传失败");
            }
            u.put("head_icon", "http://img.example/img/head_" + u.getString("user_id") + ".png");
            s().uploads.put("/img/head_" + u.getString("user_id") + ".png", r.file("head_icon"));
            return ok("head_icon", u.getString("head_icon"));
        });
    }

    /** 注册：手机号须未注册，且已给这个号发过验证码（应用在本地核对用户输入的码） */
    private static Object registerUser(Req r) {
        String phone = r.get("mobile");
        if (!phone.matches("1\\d{10}")) {
            return fail("手机号不正确");
        }
        if (byPhone(phone) != null) {
            return fail("该手机号已注册");
        }
        if (s().smsCodes.remove(phone) == null) {
            return fail("请先获取短信验证码");
        }
        if (r.get("password").isEmpty()) {
            return fail("密码不能为空");
        }
        String id = s().newId();
        JSONObject u = new JSONObject(true);
        u.put("user_id", id);
        u.put("misname", "8" + id);
        u.put("mobile", phone);
        u.put("password", r.get("password"));
        u.put("type", r.getInt("type", 0));
        u.put("userType", 1);
        u.put("memberNo", "M" + id);
        u.put("discount", "1.00");
        u.put("license_state", 0);
        u.put("head_icon", "");
        u.put("name", phone);
        u.put("level", "普通会员");
        u.put("point", 0);
        for (String k : new String[] {"true_name", "id_card", "birthday", "unit", "full_name", "proxy_name",
                "license_pic", "hygienic_license_pic", "food_circulation_license_pic"}) {
            u.put(k, "");
        }
        u.put("sex", 0);
        s().table("users").add(u);
        return StubServer.result(true, "注册成功");
    }

    static JSONObject byPhone(String phone) {
        return s().find("users", "mobile", phone);
    }

    /** 发给应用的用户信息（不带密码） */
    static JSONObject publicUser(JSONObject u) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(u);
        copy.remove("password");
        return copy;
    }
}
