package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * 代替应用的全部后台服务器（用户、商城、服务订单、会员、钱包、银行网关、支付）：一个本机 HTTP 服务，端口 18089。
 * 应用把每个 scheme://host:port 换成 R.string.server_url，这里只看路径（双斜杠合并为一个）和参数。
 * 状态在内存里，由 stubs/server/seed.json 初始化；各路径按业务分在 *Handlers 类里，支付走 {@link #billing}。
 * 单独运行：main 打印端口；测试里 {@link #start()}。
 */
public final class StubServer {

    public static final int PORT = 18089;

    /** 支付替身：默认永远未支付；只有测试代码可以换成会支付的实现 */
    public static volatile Billing billing = new UnpaidBilling();

    /** 一个路径的处理：返回 JSONObject（按 JSON 发送）、String（原样发送，"<" 开头当网页）或 byte[]（PNG 图片） */
    interface Route {
        Object handle(Req r) throws Exception;
    }

    private static final Map<String, Route> ROUTES = new HashMap<>();
    /** 按路径前缀处理的（网页、图片） */
    private static final Map<String, Route> PREFIXES = new HashMap<>();
    private static HttpServer server;
    /** 停止本服务器的 Runnable 存在系统属性里的键（各类加载器共用） */
    private static final String STOP_KEY = "stubserver.stop";
    static State state;

    private StubServer() {
    }

    /** 启动（已启动则什么都不做） */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        // Robolectric 换了沙箱时，另一个类加载器里的本服务器还占着端口：先停掉它
        Object other = System.getProperties().get(STOP_KEY);
        if (other instanceof Runnable) {
            ((Runnable) other).run();
        }
        try {
            state = State.load();
            UserHandlers.register();
            CatalogueHandlers.register();
            OrderHandlers.register();
            MemberHandlers.register();
            WalletHandlers.register();
            BillingHandlers.register();
            WebPages.register();
            HttpServer s = bind();
            s.createContext("/", StubServer::serve);
            s.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
            System.getProperties().put(STOP_KEY, (Runnable) () -> {
                synchronized (StubServer.class) {
                    s.stop(0);
                    server = null;
                }
            });
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot start on port " + PORT, e);
        }
    }

    /** 占端口；别的进程（另一组测试）正占着时等它放手，最多约 3 分钟 */
    private static HttpServer bind() throws IOException {
        for (int i = 0; ; i++) {
            try {
                return HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 16);
            } catch (java.net.BindException e) {
                if (i >= 900) {
                    throw e;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException stop) {
                    throw e;
                }
            }
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stand-in server on http://127.0.0.1:" + PORT);
        Thread.currentThread().join();
    }

    /** 测试读取某手机号最近一次发出的短信验证码 */
    public static String lastSmsCode(String phone) {
        synchronized (State.LOCK) {
            return state == null ? null : state.smsCodes.get(phone);
        }
    }

    /** 代替商家扫提货二维码（应用里没有商家端）：待提货的订单转为已完成；测试用 */
    public static boolean pickUp(String orderId) {
        synchronized (State.LOCK) {
            JSONObject o = state.find("orders", "order_id", orderId);
            if (o == null || o.getIntValue("status") != 0) {
                return false;
            }
            o.put("status", 2);
            return true;
        }
    }

    static void on(String path, Route route) {
        ROUTES.put(path, route);
    }

    static void onPrefix(String prefix, Route route) {
        PREFIXES.put(prefix, route);
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
        Route route = ROUTES.get(path);
        for (Map.Entry<String, Route> p : PREFIXES.entrySet()) {
            if (route == null && path.startsWith(p.getKey())) {
                route = p.getValue();
            }
        }
        int status = 200;
        Object out;
        if (route == null) {
            status = 404;
            out = fail("no such path: " + path);
        } else {
            try {
                Req req = new Req(ex);
                synchronized (State.LOCK) {
                    out = route.handle(req);
                }
            } catch (Exception e) {
                e.printStackTrace();
                out = fail("服务器错误：" + e);
            }
        }
        byte[] body;
        String type;
        if (out instanceof byte[]) {
            body = (byte[]) out;
            type = path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png";
        } else {
            String text = out instanceof String ? (String) out
                    : JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect);
            body = text.getBytes(StandardCharsets.UTF_8);
            type = (out instanceof String ? (text.startsWith("<") ? "text/html" : "text/plain") : "application/json")
                    + "; charset=UTF-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** 成功：{"msg":{"success":true,"msg":"成功"}}，其余字段由调用者加 */
    static JSONObject ok() {
        return result(true, "成功");
    }

    /** 成功，另带一个字段 key */
    static JSONObject ok(String key, Object value) {
        JSONObject out = ok();
        out.put(key, value);
        return out;
    }

    /** 失败：{"msg":{"success":false,"msg":text}} */
    static JSONObject fail(String text) {
        return result(false, text);
    }

    /** 把 rows 分页放进 out[key]，并给 currentPage、totalPage */
    static JSONObject paged(JSONObject out, String key, java.util.List<?> rows, int page, int pageSize) {
        out.put(key, State.page(rows, page, pageSize));
        out.put("currentPage", Math.max(page, 1));
        out.put("totalPage", State.totalPage(rows.size(), pageSize));
        return out;
    }

    static JSONObject result(boolean success, String text) {
        JSONObject msg = new JSONObject(true);
        msg.put("success", success);
        msg.put("msg", text);
        JSONObject o = new JSONObject(true);
        o.put("msg", msg);
        return o;
    }
}
