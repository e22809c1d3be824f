/*
 * Static state for the push client. Most values live only in process memory, and a few live in a
 * private SharedPreferences file reached through any Context. Registration fills uid, password,
 * registrationId and deviceId; isReady treats a non-zero uid plus a non-empty registration id as
 * registered, and that also gates reporting and locks the id. Login sets sid, which serves as
 * session token and key seed until disconnect or resetState clears it. Server time sets a delta
 * that every later timestamp adds, and a discovery response is cached for ten minutes. Only the
 * request-id counter is synchronized.
 */
package cn.jiguang.core.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.jiguang.core.connection.ChannelState;

/**
 * 推送客户端的状态：注册结果、登录结果、连过的服务器、设备id等。
 * 带 Context 的存到 SharedPreferences，其余在进程内存里。
 */
public class CacheStore {

    private static final String PREFS = "cn.jiguang.store";
    /** 发现结果的有效期 */
    private static final long DISCOVERY_TTL = 10 * 60 * 1000L;

    private static long uid;
    private static String password;
    private static String registrationId;
    private static String deviceId;
    private static String appKey;
    private static int sid;
    private static long serverTime;
    private static long timeDelta;
    private static long requestId;
    private static String loginExtra = "";
    private static String networkTag;
    private static long discoveryTime;
    private static String discoveryResponse;
    private static String lastHost;
    private static int lastPort;
    private static String fallbackHost;
    private static int fallbackPort;
    /**
     * Crash logs start enabled and stay so until setCrashLogEnabled(false).
     */
    private static boolean crashLogEnabled = true;
    private static String imei;
    private static String androidInfo;
    private static String wifiAddress;
    private static String systemId;
    private static String prevId;
    private static String channel;
    private static String reportUrl;
    private static String versionInfo;

    private static SharedPreferences prefs(Context context) {
        // The application context resolves the same file whichever Context is passed.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // 注册、登录

    public static long getUid() {
        return uid;
    }

    public static String getPassword() {
        return password;
    }

    public static String getRegistrationId() {
        return registrationId;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    /** 注册成功过 */
    public static boolean isReady() {
        // Both parts are needed: uid 123 with a null or empty registrationId is not ready.
        // resetState makes this false again.
        return uid != 0 && !TextUtils.isEmpty(registrationId);
    }

    public static void saveRegistration(long juid, String pwd, String regId, String devId, String key) {
        // Kept in memory only, so a new process starts unregistered until this is called again.
        uid = juid;
        password = pwd;
        registrationId = regId;
        deviceId = devId;
        appKey = key;
    }

    public static void saveRegisterCode(Context context, int code) {
        // Only the code is persisted, asynchronously through apply.
        prefs(context).edit().putInt("register_code", code).apply();
    }

    public static String getLoginExtra() {
        return loginExtra;
    }

    public static synchronized long getRequestId() {
        // synchronized makes the pre-increment atomic, so concurrent callers get distinct ids. The
        // first id is 1, and counting restarts in each process.
        return ++requestId;
    }

    public static void saveSid(int value) {
        sid = value;
    }

    /** 服务器时间（毫秒），同时记下与本机时间之差 */
    public static void saveServerTime(long time) {
        serverTime = time;
        // The delta is server minus local: server 1000500 against local 1000000 gives 500, so
        // getTimestamp adds 500 to local time.
        timeDelta = time - System.currentTimeMillis();
    }

    public static long getTimeDelta() {
        return timeDelta;
    }

    public static long getSessionId() {
        // The session id reuses the registration uid.
        return uid;
    }

    public static String getSessionKey() {
        return password;
    }

    public static String getSessionToken() {
        // sid 0 means not logged in and gives null; any other value gives its decimal text, so 42
        // becomes 42 as a string.
        return sid == 0 ? null : String.valueOf(sid);
    }

    public static long getKeySeed() {
        // The int sid is widened to long, so a negative sid stays negative.
        return sid;
    }

    public static long getTimestamp() {
        return System.currentTimeMillis() + timeDelta;
    }

    /** 断开连接：登录结果作废 */
    public static void disconnect() {
        // Only sid is cleared, so the registration data survives for the next login.
        sid = 0;
    }

    /** 清掉注册结果，下次重新注册 */
    public static void resetState() {
        // Unlike disconnect, this also clears registration, so isReady becomes false. appKey,
        // discovery and server time are kept.
        uid = 0;
        password = null;
        registrationId = null;
        deviceId = null;
        sid = 0;
    }

    public static ChannelState getChannelState(Context context) {
        String name = prefs(context).getString("channel_state", null);
        // A missing key gives null. A stored name that matches no constant makes valueOf throw
        // IllegalArgumentException.
        return name == null ? null : ChannelState.valueOf(name);
    }

    public static void saveChannelState(Context context, ChannelState state) {
        // Stored by enum name, which getChannelState parses back; state must not be null.
        prefs(context).edit().putString("channel_state", state.name()).apply();
    }

    // 服务器地址

    public static boolean hasConnectionChanged(String tag) {
        // Compares with the last tag and always records the new one. A then A returns true, then
        // false; null after null counts as unchanged.
        boolean changed = tag == null ? networkTag != null : !tag.equals(networkTag);
        networkTag = tag;
        return changed;
    }

    public static boolean isDiscoveryExpired() {
        // Expired when nothing is cached or the cache is more than ten minutes old; a response
        // cached 11 minutes ago returns true.
        return discoveryResponse == null || System.currentTimeMillis() - discoveryTime > DISCOVERY_TTL;
    }

    public static String getDiscoveryResponse() {
        return discoveryResponse;
    }

    public static void onDiscoverySucceeded(String response) {
        // Stamped with the local clock, not the server-adjusted timestamp, which matches the check
        // in isDiscoveryExpired.
        discoveryTime = System.currentTimeMillis();
        discoveryResponse = response;
    }

    public static String getLastHost() {
        return lastHost;
    }

    public static int getLastPort() {
        return lastPort;
    }

    public static void saveConnectedHost(String host, int port) {
        // Kept in memory only, so it is lost when the process ends.
        lastHost = host;
        lastPort = port;
    }

    public static String getFallbackHost() {
        return fallbackHost;
    }

    public static int getFallbackPort() {
        return fallbackPort;
    }

    /** 心跳间隔（秒） */
    public static int getHeartbeatInterval() {
        // Fixed at 290 seconds, which is 4 minutes 50 seconds.
        return 290;
    }

    // 上报

    public static boolean isCrashLogEnabled() {
        return crashLogEnabled;
    }

    public static void setCrashLogEnabled(boolean enabled) {
        crashLogEnabled = enabled;
    }

    public static boolean isReportAllowed() {
        // Both report checks reduce to isReady, so reporting needs a completed registration.
        return isReady();
    }

    public static boolean isReportEnabled() {
        return isReady();
    }

    public static Object getReportId() {
        // Returns the uid boxed as a Long.
        return uid;
    }

    public static long getReportTime() {
        // Uses the server-adjusted clock from getTimestamp.
        return getTimestamp();
    }

    public static String getReportUrl() {
        return reportUrl;
    }

    public static String getVersionInfo() {
        return versionInfo;
    }

    public static String getChannel() {
        return channel;
    }

    public static boolean isPushEnabled(Context context) {
        // Defaults to true when the key has never been written.
        return prefs(context).getBoolean("push_enabled", true);
    }

    // 设备id

    public static void setImei(String value) {
        imei = value;
    }

    public static void setAndroidInfo(String value) {
        androidInfo = value;
    }

    public static void setWifiAddress(String value) {
        wifiAddress = value;
    }

    public static String getStoredMacHash() {
        // Digest of the stored Wi-Fi address through DeviceHelper.digestHex, or null when none is
        // set.
        return wifiAddress == null ? null : cn.jiguang.file.DeviceHelper.digestHex(wifiAddress);
    }

    public static String getCachedId(Context context) {
        // cached_id and stored_id are two separate preference keys with their own getters and
        // setters.
        return prefs(context).getString("cached_id", null);
    }

    public static void setCachedId(Context context, String id) {
        prefs(context).edit().putString("cached_id", id).apply();
    }

    public static String getStoredId(Context context) {
        return prefs(context).getString("stored_id", null);
    }

    public static void storeId(Context context, String id) {
        prefs(context).edit().putString("stored_id", id).apply();
    }

    public static String getSystemId() {
        return systemId;
    }

    public static void saveId(String id) {
        // The old value becomes prevId only when an existing id changes. A then B leaves prevId A,
        // while A then A, or a first set, leaves it alone. null after A records A and clears
        // systemId.
        if (systemId != null && !systemId.equals(id)) {
            prevId = systemId;
        }
        systemId = id;
    }

    public static String getPrevId() {
        return prevId;
    }

    /** 已注册时id不再变 */
    public static boolean isIdLocked() {
        // The id is locked exactly when registration is complete.
        return isReady();
    }

    public static boolean matchesDevice(String android, String mac) {
        // TextUtils.equals treats two nulls as equal, so unset values match null arguments.
        return TextUtils.equals(android, androidInfo) && TextUtils.equals(mac, wifiAddress);
    }

    public static boolean matchesAccount(String imeiValue, String android) {
        return TextUtils.equals(imeiValue, imei) && TextUtils.equals(android, androidInfo);
    }

    public static void clearStoredIds() {
        // Clears only the in-memory ids; the persisted cached_id and stored_id remain.
        systemId = null;
        prevId = null;
    }
}
