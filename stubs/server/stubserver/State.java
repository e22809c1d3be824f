package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 替身服务器的内存状态：stubs/server/seed.json 读进来的各张表（JSONArray），运行中直接增删改；
 * 读写都在 {@link #LOCK} 里。
 */
final class State {

    static final Object LOCK = new Object();

    /** 每个手机号最近一次的短信验证码 */
    final Map<String, String> smsCodes = new HashMap<>();
    /** 上传的图片：按存下的地址的路径 */
    final Map<String, byte[]> uploads = new HashMap<>();
    final JSONObject db;
    private final Random random = new Random();
    private int nextId = 5000;

    private State(JSONObject db) {
        this.db = db;
    }

    static State load() throws IOException {
        return new State(JSON.parseObject(new String(Files.readAllBytes(seedFile().toPath()), StandardCharsets.UTF_8)));
    }

    /** 从工作目录（项目根）找 seed.json，找不到再从类所在的 target/test-classes 往上找 */
    private static File seedFile() {
        File f = new File("stubs/server/seed.json");
        if (f.isFile()) {
            return f;
        }
        try {
            File classes = new File(State.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            return new File(classes.getParentFile().getParentFile(), "stubs/server/seed.json");
        } catch (java.net.URISyntaxException e) {
            return f;
        }
    }

    /** 一张表（没有就建一张空表） */
    JSONArray table(String name) {
        JSONArray t = db.getJSONArray(name);
        if (t == null) {
            t = new JSONArray();
            db.put(name, t);
        }
        return t;
    }

    /** 表里 key 等于 value 的第一行，没有为 null */
    JSONObject find(String table, String key, Object value) {
        for (JSONObject row : rows(table)) {
            if (String.valueOf(value).equals(row.getString(key))) {
                return row;
            }
        }
        return null;
    }

    /** 表里 key 等于 value 的所有行 */
    List<JSONObject> where(String table, String key, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows(table)) {
            if (String.valueOf(value).equals(row.getString(key))) {
                out.add(row);
            }
        }
        return out;
    }

    List<JSONObject> rows(String table) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : table(table)) {
            out.add((JSONObject) o);
        }
        return out;
    }

    /** 新编号 */
    String newId() {
        return String.valueOf(++nextId);
    }

    /** 为手机号生成并记下6位短信验证码，打印出来让人输入 */
    String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[stand-in server] SMS code for " + phone + ": " + code);
        return code;
    }

    /** 核对短信验证码（核对过一次就作废） */
    boolean checkSmsCode(String phone, String code) {
        String sent = smsCodes.get(phone);
        if (sent != null && sent.equals(code)) {
            smsCodes.remove(phone);
            return true;
        }
        return false;
    }

    /** 按登录手机号、商城 user_id 或钱包 misname 找用户 */
    JSONObject user(String idOrPhone) {
        for (JSONObject u : rows("users")) {
            if (idOrPhone.equals(u.getString("user_id")) || idOrPhone.equals(u.getString("misname"))
                    || idOrPhone.equals(u.getString("mobile"))) {
                return u;
            }
        }
        return null;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** 两位小数的金额串 */
    static String money(double v) {
        return String.format("%.2f", v);
    }

    /** 一页：page 从 1 起 */
    static <T> List<T> page(List<T> all, int page, int pageSize) {
        if (pageSize <= 0) {
            return all;
        }
        int from = Math.max(0, (Math.max(page, 1) - 1) * pageSize);
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + pageSize));
    }

    static int totalPage(int size, int pageSize) {
        return pageSize <= 0 ? 1 : Math.max(1, (size + pageSize - 1) / pageSize);
    }
}
