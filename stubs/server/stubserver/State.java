package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** 替身服务器的内存状态，由 stubs/server/seed.json 初始化；读写都在 {@link #LOCK} 里 */
final class State {

    static final Object LOCK = new Object();

    /** 每个手机号最近一次的短信验证码 */
    final Map<String, String> smsCodes = new HashMap<>();
    final JSONObject seed;

    private State(JSONObject seed) {
        this.seed = seed;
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
}
