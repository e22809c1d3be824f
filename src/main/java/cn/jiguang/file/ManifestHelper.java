/*
 * Reads an Android system property by reflection on android.os.SystemProperties.get. Any
 * reflection failure returns the default, and the two-argument form uses an empty string as the
 * default.
 */
package cn.jiguang.file;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * 读系统属性
 */
class ManifestHelper {

    static String getValue(Context context, String key) {
        return getValue(context, key, "");
    }

    static String getValue(Context context, String key, String def) {
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            Method get = props.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
