/*
 * Static registry that maps component names to version strings and app keys to the Bundles they
 * sent. init seeds a default entry. fill(Context, ...) merges every String value of a Bundle into
 * the version map and keeps the Bundle. The instance methods later copy the versions into a JSON
 * report or collect named values from the Bundles. The maps are plain collections with no locking.
 */
package cn.jiguang.cache2;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 各SDK组件的版本登记，以及组件交给推送服务的附加值
 */
public class ExtraInfoFiller {
    private static final ExtraInfoFiller instance = new ExtraInfoFiller();
    /** 组件名 -> 版本 a.b.c */
    private static final Map<String, String> versions = new LinkedHashMap<String, String>();
    /** 组件名 -> 附加值 */
    private static final Map<String, Bundle> extras = new HashMap<String, Bundle>();

    public static ExtraInfoFiller getInstance() {
        return instance;
    }

    /** 登记默认组件 */
    public static void init() {
        // The guard keeps a version already supplied by fill from being replaced by the default.
        if (!versions.containsKey("JCORE")) {
            versions.put("JCORE", "1.1.9");
        }
    }

    /** 记下另一个 appKey 的组件送来的版本和附加值 */
    public static void fill(Context context, String appKey, Bundle data) {
        if (data == null) {
            return;
        }
        // Every String-valued key is taken as a version, whatever its name, and it overwrites an
        // earlier version for that key. Non-String values stay only in the stored Bundle.
        for (String key : data.keySet()) {
            Object value = data.get(key);
            if (value instanceof String) {
                versions.put(key, (String) value);
            }
        }
        // Keyed by appKey, so a second Bundle from the same appKey replaces the first one.
        extras.put(appKey, data);
    }

    public static String getValue(String sdkName, String def) {
        String value = versions.get(sdkName);
        return value == null ? def : value;
    }

    /** 组件标签：已登记时为版本，否则为def */
    public static String getSdkTag(String sdkName, String def) {
        return getValue(sdkName, def);
    }

    public static Map<String, String> versions() {
        // Returns a HashMap copy: callers can change it without touching the registry, but the
        // copy loses the insertion order.
        return new HashMap<String, String>(versions);
    }

    /** 上报时带上各组件版本 */
    public void fill(JSONObject json) {
        for (Map.Entry<String, String> entry : versions.entrySet()) {
            try {
                // Keys are lower-cased, so JCORE becomes jcore. A JSONException drops only that
                // entry.
                json.put(entry.getKey().toLowerCase(), entry.getValue());
            } catch (JSONException e) {
            }
        }
    }

    /** 组件附加值里名为name的值，最多count个 */
    public ArrayList<Object> queryValues(Context context, String sdkName, int key, String name, int count) {
        ArrayList<Object> values = new ArrayList<Object>();
        // HashMap order is unspecified, so when count cuts the list short, which Bundles
        // contribute is not fixed.
        for (Bundle bundle : extras.values()) {
            // The limit is checked before each Bundle, so a count of 0 or less gives an empty
            // list.
            if (values.size() >= count) {
                break;
            }
            Object value = bundle.get(name);
            // Bundles without the name are skipped and do not count toward the limit.
            if (value != null) {
                values.add(value);
            }
        }
        return values;
    }
}
