/*
 * File-backed key-value cache. get returns one shared instance per cache directory, kept in a
 * static map, and each key maps to a file in that directory named by the key's hashCode. Values
 * are written and read with Java serialization, and put and getAsObject are synchronized on the
 * instance so their file access does not interleave. Errors are logged and swallowed: a failed put
 * reports nothing to the caller, and a failed read returns null.
 */
package com.yn.yjt.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地缓存：每个key一个文件，保存在应用缓存目录的ACache下
 */
public class ACache {

    private static final String TAG = ACache.class.getSimpleName();
    private static final Map<String, ACache> INSTANCES = new HashMap<String, ACache>();

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static ACache get(Context ctx) {
        File dir = new File(ctx.getCacheDir(), "ACache");
        // Locking the static map makes concurrent callers of get share one instance.
        synchronized (INSTANCES) {
            ACache cache = INSTANCES.get(dir.getAbsolutePath());
            if (cache == null) {
                cache = new ACache(dir);
                INSTANCES.put(dir.getAbsolutePath(), cache);
            }
            return cache;
        }
    }

    public void put(String key, String value) {
        // The cast selects the Serializable overload; without it this method would call itself.
        put(key, (Serializable) value);
    }

    public synchronized void put(String key, Serializable value) {
        try {
            // Opening the output stream overwrites any earlier value stored for the key.
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)));
            try {
                out.writeObject(value);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Log.w(TAG, "put " + key, e);
        }
    }

    public String getAsString(String key, String defaultValue) {
        Object value = getAsObject(key);
        // Non-string values come back through toString, and a missing or unreadable entry yields
        // defaultValue.
        return value == null ? defaultValue : value.toString();
    }

    public synchronized Object getAsObject(String key) {
        File file = file(key);
        // A key never written returns null without attempting a read.
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream fis = new FileInputStream(file);
            try {
                ObjectInputStream in = new ObjectInputStream(fis);
                return in.readObject();
            } finally {
                // Closing the file stream releases the file that the object stream reads from.
                fis.close();
            }
        } catch (Exception e) {
            Log.w(TAG, "get " + key, e);
            return null;
        }
    }

    private File file(String key) {
        // The file name is the key's hashCode in decimal, e.g. key "Aa" is stored in file 2112.
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
