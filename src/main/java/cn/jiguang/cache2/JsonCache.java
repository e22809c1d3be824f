/*
 * Keeps a local JSON file of pending report events and uploads its contents, with helpers that
 * build the report URL and session-based signatures. Events reach the code either through the
 * report methods, which queue a CacheWriteTask on a single background thread, or through
 * flushReport. flushReport merges new events into the cached object, saves it when the device is
 * offline, and otherwise sends it in size-limited batches through ReportSender, rewriting the file
 * after each result. cachedJson is the in-memory copy that flushReport loads from disk when it is
 * null; every file write goes through writeCacheFile and its lock, and every text constant is read
 * by index from STRINGS.
 */
package cn.jiguang.cache2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cn.jiguang.api.SdkType;
import cn.jiguang.core.GlobalConfig;
import cn.jiguang.core.store.CacheStore;
import cn.jiguang.file.DeviceHelper;
import cn.jiguang.file.StringUtils2;
import cn.jiguang.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonCache {
    /**
     * Text constants looked up by index in every method below; the static initializer fills them,
     * so all lookups depend on that block having run.
     */
    static final String[] STRINGS;
    static final String TAG = JsonCache.class.getSimpleName();
    private static final String fullHost;
    private static String host;
    /**
     * Appended by buildUrl and setBaseUrl, so every URL built from the default path ends with it.
     */
    private static String suffix;
    /**
     * A single thread, so queued CacheWriteTask jobs run one at a time in the order they were
     * submitted.
     */
    private static ExecutorService executor;
    /**
     * Empty until getCachedUrl fills it from CacheStore; setBaseUrl then keeps it in normalized
     * form.
     */
    private static String baseUrl;
    /**
     * Null means nothing is loaded or the cache was cleared; flushReport reloads it from the file
     * in that case, and the save paths replace it with the object they write.
     */
    public static JSONObject cachedJson;
    /**
     * Guards writeCacheFile so two threads never write the cache files at the same time.
     */
    private static Object lock;

    public static String buildUrl(int type) {
        try {
            // Resolves the host name first, a lookup that can block. Any failure, including an
            // exception thrown for network access on the main thread, falls back to the stored
            // base URL.
            InetAddress.getByName(STRINGS[30]);
        } catch (Exception e) {
            Logger.debug(TAG, STRINGS[28], e);
            return getCachedUrl();
        }
        return STRINGS[29] + STRINGS[30] + suffix;
    }

    public static String buildUrlFor(String url) {
        try {
            // Same check as buildUrl, but the caller's path replaces suffix and a failure is not
            // logged.
            InetAddress.getByName(STRINGS[30]);
        } catch (Exception e) {
            return getCachedUrl();
        }
        return STRINGS[29] + STRINGS[30] + url;
    }

    public static String setBaseUrl(String url) {
        // On empty input it returns "" and leaves baseUrl unchanged, so getCachedUrl will try
        // again on the next call.
        if (StringUtils2.isEmpty(url)) {
            Logger.warn(TAG, STRINGS[36]);
            return "";
        }

        // Adds the prefix and the suffix only when they are missing. For example, "h" becomes
        // STRINGS[34] + "h" + suffix, while an input that already has both is stored unchanged, so
        // repeated calls never double either part.
        if (!url.startsWith(STRINGS[34])) {
            url = STRINGS[34] + url;
        }

        baseUrl = url.endsWith(suffix) ? url : url + suffix;
        Logger.verbose(TAG, STRINGS[35] + baseUrl);
        return baseUrl;
    }

    public static boolean isSameUrl(String url) {
        // Refreshes baseUrl as a side effect. Equality is an exact string match against the
        // normalized URL.
        baseUrl = getCachedUrl();
        if (StringUtils2.isEmpty(url) || StringUtils2.isEmpty(baseUrl)) {
            return false;
        }
        return url.equals(baseUrl);
    }

    public static String buildSignedData(String str, int input) {
        if (StringUtils2.isEmpty(str)) {
            Logger.debug(TAG, STRINGS[26]);
            return null;
        }

        // This returns a digest of the compressed bytes, not the compressed data, so only the
        // body's fingerprint goes into the signature.
        String gzipEncode = gzipEncode(str);
        long sessionId = CacheStore.getSessionId();
        // Zero means no session has been set up yet; without one there is nothing to sign with.
        if (sessionId == 0L) {
            Logger.debug(TAG, STRINGS[27]);
            return null;
        }
        String sessionKeyHex = DeviceHelper.digestHex2(CacheStore.getSessionKey());
        // The signature is the digest of the decimal session id, the hex digest of the session key
        // and the body digest, joined in that order.
        String hmacHex = DeviceHelper.digestHex2(sessionId + sessionKeyHex + gzipEncode);
        if (StringUtils2.isEmpty(hmacHex)) {
            return null;
        }

        // The session id is placed in front with no separator. For example, id 123 and digest
        // "ab12" give "123ab12".
        hmacHex = sessionId + "" + hmacHex;
        return hmacHex;

    }

    /**
     * Works like buildSignedData but signs only the session id and the session-key digest, with no
     * body.
     */
    public static String buildSessionKey() {
        long sessionId = CacheStore.getSessionId();
        if (sessionId == 0L) {
            Logger.debug(TAG, STRINGS[31]);
            return null;
        }
        String sessionKeyHex = DeviceHelper.digestHex2(CacheStore.getSessionKey());
        String hmacHex = DeviceHelper.digestHex2(sessionId + sessionKeyHex);
        if (StringUtils2.isEmpty(hmacHex)) {
            return null;
        }
        hmacHex = sessionId + "" + hmacHex;
        return hmacHex;
    }

    /**
     * Accepts null and swallows IOException, so it can run in finally blocks without hiding the
     * real outcome.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }

    public static boolean writeCacheFile(Context context, String name, JSONObject json) {
        if (StringUtils2.isEmpty(name)) {
            Logger.debug(TAG, STRINGS[15]);
            return false;
        }
        // Used only in log messages; the file itself is opened under the caller's name.
        String cacheName = getCacheFileName(name);
        if (context == null) {
            Logger.debug(TAG, STRINGS[13] + cacheName);
            return false;
        }

        // The whole write, including open and close, is held under the lock.
        synchronized (lock) {
            String content = "";
            // A null json writes zero bytes. Because MODE_PRIVATE replaces any existing content,
            // this truncates the file, which is how deleteCache and resetCache empty it.
            if (json != null) {
                content = json.toString();
                if (name.equals(STRINGS[11])) {
                    try {
                        Logger.verbose(TAG, STRINGS[18] + json.toString(1));
                    } catch (Exception e) {
                        Logger.debug(TAG, STRINGS[20], e);
                    }
                }
            }
            FileOutputStream outputStream = null;
            try {
                outputStream = context.openFileOutput(name, Context.MODE_PRIVATE);
                outputStream.write(content.getBytes(STRINGS[3]));
                // True only after the bytes were written without an exception; every catch falls
                // through to the false return below.
                return true;
            } catch (FileNotFoundException noFile) {
                Logger.debug(TAG, STRINGS[10] + cacheName + STRINGS[14] + noFile.getMessage());
            } catch (UnsupportedEncodingException unsupportedEncoding) {
                Logger.debug(TAG, STRINGS[1] + cacheName + STRINGS[17] + unsupportedEncoding.getMessage());
            } catch (IOException ioEx) {
                Logger.debug(TAG, STRINGS[16] + cacheName + STRINGS[17] + ioEx.getMessage());
            } catch (NullPointerException npe) {
                Logger.debug(TAG, STRINGS[19] + cacheName + STRINGS[21] + npe.getMessage());
            } finally {
                closeQuietly(outputStream);
            }
            return false;
        }
    }

    public static JSONObject readCacheFile(Context context, String name) {
        // The read is not done under the writer lock, so it can run while a write is in progress.
        if (name == null || name.length() <= 0) {
            Logger.debug(TAG, STRINGS[8]);
            return null;
        }
        String fileName = getCacheFileName(name);
        if (context == null) {
            Logger.debug(TAG, STRINGS[2] + fileName);
            return null;
        }

        FileInputStream stream = null;
        try {
            stream = context.openFileInput(name);
            // Reads once into a buffer sized from available() plus one byte.
            byte[] buffer = new byte[stream.available() + 1];
            stream.read(buffer);
            // Closed and nulled right away, so the closeQuietly in finally does nothing on this
            // path.
            closeQuietly(stream);
            stream = null;

            String content = new String(buffer, STRINGS[3]);
            // An empty file, such as one truncated by writeCacheFile with null, yields null rather
            // than an empty object.
            if (StringUtils2.isEmpty(content)) {
                Logger.debug(TAG, fileName + STRINGS[0]);
                return null;
            }
            // Any failure below is logged and ends in the null return, so callers cannot tell a
            // missing file from a corrupt one.
            return new JSONObject(content);

        } catch (FileNotFoundException noFile) {
            Logger.debug(TAG, STRINGS[10] + fileName + STRINGS[6] + noFile.getMessage());
        } catch (UnsupportedEncodingException unsupportedEncoding) {
            Logger.debug(TAG, STRINGS[1] + fileName + STRINGS[4] + unsupportedEncoding.getMessage());
        } catch (IOException ioException) {
            Logger.debug(TAG, STRINGS[5] + fileName + STRINGS[4] + ioException.getMessage());
        } catch (JSONException json) {
            Logger.debug(TAG, STRINGS[9] + fileName + STRINGS[7] + json.getMessage());
        } finally {
            closeQuietly(stream);
        }
        return null;
    }

    public static void resetCache(Context context) {
        Logger.debug(TAG, STRINGS[63]);
        // Truncates the STRINGS[64] file, clears the event cache in memory and on disk, then
        // truncates the event file again.
        writeCacheFile(context, STRINGS[64], null);
        deleteCache(context);
        writeCacheFile(context, STRINGS[11], null);
    }

    public static void trimCache(Context context, int apiSize) {
        // Works on the shared object itself: tmp.put below changes cachedJson before it is
        // reassigned.
        JSONObject tmp = cachedJson;
        if (tmp == null) {
            return;
        }

        if (apiSize >= 204800) {
            // 如果单次 api 体积已经超过 200k，则舍弃本地缓存的事件
            deleteCache(context);
        } else {
            // 如果加上本地已缓存事件体积超过 200k，则删除本地事件中最早几条，直到累计体积足够放入 API 事件
            int cacheSize = 0;
            // If the charset lookup fails, the cache counts as zero bytes and only apiSize decides
            // whether to trim.
            try {
                cacheSize = tmp.toString().getBytes(STRINGS[39]).length;
            } catch (UnsupportedEncodingException ignored) {
            }
            cacheSize = cacheSize + apiSize;
            // diffSize is how many bytes must go. For example, a cache of 190000 bytes plus an API
            // call of 20000 gives 210000, so diffSize is 5200.
            int diffSize = cacheSize - 204800;
            if (diffSize > 0) {
                JSONArray events = tmp.optJSONArray(STRINGS[12]);
                if (events != null && events.length() > 0) {
                    try {
                        cacheSize = 0;
                        JSONArray cacheEvents = new JSONArray();
                        // Walks the events from oldest to newest, adding up their sizes. An event
                        // is kept only once the bytes counted before it reach diffSize. With sizes
                        // 3000, 3000 and 4000 and diffSize 5200, the first two are dropped (counts
                        // 0 and 3000 before them) and the third is kept (6000 before it).
                        for (int i = 0; i < events.length(); i++) {
                            JSONObject jsonObject = events.getJSONObject(i);
                            if (null != jsonObject) {
                                if (cacheSize >= diffSize) {
                                    cacheEvents.put(jsonObject);
                                }
                                cacheSize += jsonObject.toString().getBytes(STRINGS[39]).length;
                            }
                        }
                        if (cacheEvents.length() > 0) {
                            tmp.put(STRINGS[12], cacheEvents);
                        } else {
                            // If every event had to go, the cache is cleared in memory and the
                            // file is truncated through the null write below.
                            tmp = null;
                        }
                        cachedJson = tmp;

                        writeCacheFile(context, STRINGS[11], tmp);
                    } catch (JSONException | UnsupportedEncodingException ignored) {
                    }
                }
            }
        }
    }

    public static void reportObject(Context context, JSONObject jsonObject) {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        // Wraps the single object in an array and sends it with an empty tag.
        submitArray(context, jsonArray, "");
    }

    public static void reportObjectTagged(Context context, JSONObject jsonObject, String tag) {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        submitArray(context, jsonArray, tag);
    }

    public static void reportArray(Context context, JSONArray checkParams) {
        submitArray(context, checkParams, "");
    }

    public static void submitArray(Context context, JSONArray checkParams, String tag) {
        if (context == null) {
            Logger.debug(TAG, STRINGS[22]);
            return;
        }
        if (checkParams == null || checkParams.length() <= 0) {
            Logger.debug(TAG, STRINGS[23]);
            return;
        }
        // Returns at once; the task runs later on the executor thread, and the caller gets no
        // result.
        executor.execute(new CacheWriteTask(context, checkParams, tag));
    }

    /**
     * Runs on the caller's thread and sends immediately, without touching the cache file or
     * cachedJson. Every failure reports -1 to a non-null callback.
     */
    public static void reportArrayWithCallback(Context context, JSONArray checkParams, ResultCallback callback) {
        Logger.verbose(TAG, STRINGS[60]);
        JSONObject json = new JSONObject();
        if (context == null || checkParams == null || checkParams.length() <= 0) {
            Logger.warn(TAG, STRINGS[59] + context + STRINGS[58] + checkParams);
            if (callback != null) {
                callback.onResult(-1);
            }
            return;
        }

        try {
            // Logs the payload size only; a charset failure here is ignored.
            Logger.debug(TAG, STRINGS[42] + checkParams.toString().getBytes(STRINGS[39]).length);
        } catch (UnsupportedEncodingException e) {
        }

        try {
            json.put(STRINGS[12], checkParams);
        } catch (JSONException e) {
            Logger.debug(TAG, STRINGS[45] + e);
            if (callback != null) {
                callback.onResult(-1);
            }
            return;
        }

        try {
            if (!fillCommonFields(json, context)) {
                if (callback != null) {
                    callback.onResult(-1);
                }
                return;
            }
        } catch (Exception e) {
            Logger.debug(TAG, STRINGS[40] + e);
            if (callback != null) {
                callback.onResult(-1);
            }
            return;
        }

        try {
            Logger.dump(TAG, STRINGS[41] + json.toString(1));
        } catch (JSONException e) {
            Logger.dump(TAG, STRINGS[41] + json.toString());
        }

        // Only HTTP 200 counts as success (0); any other code becomes -1.
        int code = ReportSender.send(context, json, true);
        if (callback != null) {
            callback.onResult(code == 200 ? 0 : -1);
        }
    }

    /**
     * Fills the shared request fields in place. It returns false if the session id is zero or the
     * app key is empty, and keys already added stay in json. Because flushReport calls it on the
     * same object for each batch, repeated calls simply overwrite the same keys.
     */
    private static boolean fillCommonFields(JSONObject json, Context context) throws JSONException {
        json.put(STRINGS[50], "");

        long sessionId = CacheStore.getSessionId();
        if (sessionId == 0L) {
            Logger.error(TAG, STRINGS[51]);
            return false;
        }
        json.put(STRINGS[55], sessionId);

        String appKey = DeviceHelper.getAppKey(context);
        if (StringUtils2.isEmpty(appKey)) {
            Logger.error(TAG, STRINGS[47]);
            return false;
        }
        json.put(STRINGS[49], appKey);

        // Extra fields come from ExtraInfoFiller after the required ones are present.
        ExtraInfoFiller.getInstance().fill(json);
        json.put(STRINGS[57], STRINGS[56]);

        // The registration id and GlobalConfig.extraId are optional: a missing value is only
        // logged, and the request still goes out.
        String aliasOrTagOrReid = CacheStore.getRegistrationId();
        if (!StringUtils2.isEmpty(aliasOrTagOrReid)) {
            json.put(STRINGS[54], aliasOrTagOrReid);
        } else {
            Logger.notice(TAG, STRINGS[53]);
        }

        if (!StringUtils2.isEmpty(GlobalConfig.extraId)) {
            json.put(STRINGS[52], GlobalConfig.extraId);
        } else {
            Logger.notice(TAG, STRINGS[48]);
        }

        return true;
    }


    private static String gzipEncode(String data) {
        try {
            byte[] bData = data.getBytes(STRINGS[3]);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(bData);
            // Closing the gzip stream first flushes the remaining compressed data and trailer, so
            // toByteArray sees a complete stream.
            gzipOutputStream.close();
            byte[] outBytes = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            return DeviceHelper.digestHex(outBytes);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String base64Encode(String data) {
        try {
            // The URL-safe alphabet uses '-' and '_' in place of '+' and '/'. NO_WRAP keeps the
            // output on one line, padding is kept, and the bytes come from the platform default
            // charset. Null data throws inside the try, so it is logged and null is returned.
            String encodeData = Base64.encodeToString(data.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
            return encodeData;
        } catch (Exception e) {
            Logger.error(STRINGS[61], STRINGS[62]);
        }
        return null;
    }

    private static String getCachedUrl() {
        // Lazy loading: if the stored report URL is empty as well, baseUrl stays empty and the
        // lookup repeats on the next call.
        if (StringUtils2.isEmpty(baseUrl)) {
            setBaseUrl(CacheStore.getReportUrl());
        }
        return baseUrl;
    }

    private static void deleteCache(Context context) {
        // The memory copy is cleared first, so it ends up null even if the file cannot be emptied.
        cachedJson = null;

        // The file is deleted only when truncating it fails. A null context makes both steps fail,
        // and the generic catch logs the exception from deleteFile.
        if (!writeCacheFile(context, STRINGS[11], null)) {
            try {
                if (context.deleteFile(getCacheFileName(STRINGS[11]))) {
                    Logger.error(TAG, STRINGS[33] + getCacheFileName(STRINGS[11]));
                }
            } catch (IllegalArgumentException e) {
                Logger.error(TAG, STRINGS[32] + e.getMessage());
            } catch (Exception e) {
                Logger.error(TAG, STRINGS[32] + e.getMessage());
            }
        }
    }

    // Merges the new events into the cache and uploads the cache in batches.
    static void flushReport(Context context, JSONArray events, String sdkType) {
        // The file is read only when nothing is held in memory; afterwards the in-memory object is
        // used as is.
        if (cachedJson == null) {
            cachedJson = readCacheFile(context, STRINGS[11]);
        }
        JSONObject cache = cachedJson;
        if (cache == null) {
            cache = new JSONObject();
        }
        // When the cache already has an events array, this is that same array, so the loop below
        // changes the shared cachedJson directly.
        JSONArray cachedEvents = cache.optJSONArray(STRINGS[12]);
        if (cachedEvents == null) {
            cachedEvents = new JSONArray();
        }
        try {
            if (events != null && events.length() > 0) {
                for (int i = 0; i < events.length(); i++) {
                    cachedEvents.put(events.get(i));
                }
            }
            // Offline: the merged events are saved and nothing is sent. A JSONException here skips
            // the save, and the code goes on to the sending path.
            if (!DeviceHelper.isNetworkConnected(context)) {
                cache.put(STRINGS[12], cachedEvents);
                writeCacheFile(context, STRINGS[11], cache);
                return;
            }
        } catch (JSONException e) {
        }
        if (cachedEvents.length() > 0) {
            // Batches of at most 40960 bytes each (one oversized event aside), built newest event
            // first. remaining tracks what is still unsent and is what the save helpers write
            // back.
            ArrayList<JSONArray> batches = splitIntoBatches(cachedEvents, 40960);
            ArrayList<JSONArray> remaining = new ArrayList<>();
            remaining.addAll(batches);
            try {
                Logger.debug(TAG, STRINGS[42] + cachedEvents.toString().getBytes(STRINGS[39]).length);
            } catch (UnsupportedEncodingException e) {
            }
            Logger.debug(TAG, STRINGS[44] + batches.size() + STRINGS[43]);
            boolean stop = false;
            for (int i = 0; i < batches.size(); i++) {
                JSONArray batch = batches.get(i);
                // Set only by a 401 response, which ends the whole flush after the cache has been
                // deleted.
                if (stop) {
                    return;
                }
                // splitIntoBatches can produce an empty batch when an event alone exceeds the
                // batch limit; such batches are dropped without sending.
                if (batch.length() <= 0) {
                    remaining.remove(batch);
                    continue;
                }
                try {
                    // The same cache object carries each batch in turn, so while a batch is being
                    // sent the events key holds only that batch.
                    cache.put(STRINGS[12], batch);
                } catch (JSONException e) {
                    Logger.debug(TAG, STRINGS[45] + e);
                    removeBatchAndSave(context, cache, batch, remaining);
                    continue;
                }
                try {
                    // Without a session id or app key nothing can be sent, so all remaining
                    // batches, including this one, are written back and the flush ends.
                    if (!fillCommonFields(cache, context)) {
                        saveBatches(context, cache, remaining);
                        return;
                    }
                } catch (Exception e) {
                    Logger.debug(TAG, STRINGS[40] + e);
                    saveBatches(context, cache, remaining);
                    return;
                }
                if (cache != null) {
                    try {
                        Logger.dump(TAG, STRINGS[41] + cache.toString(1));
                    } catch (JSONException e) {
                        Logger.dump(TAG, STRINGS[41] + cache.toString());
                    }
                }
                // A synchronous send; the result code decides what happens to the batch.
                int code = ReportSender.send(context, cache, true);
                if (!TextUtils.isEmpty(sdkType) && sdkType.equals(SdkType.JANALYTICS.name())) {
                    Logger.info(TAG, sdkType + STRINGS[38] + (code == 200 ? STRINGS[46] : STRINGS[37]));
                }
                switch (code) {
                    case -5:
                    case -4:
                    case -3:
                    case -2:
                        // Codes -2 to -5 drop the batch just like a success does, so it is never
                        // retried.
                        removeBatchAndSave(context, cache, batch, remaining);
                        break;
                    case -1:
                    case 404:
                    case 429:
                    case 500:
                        // These keep the current batch and everything after it on disk, but the
                        // loop still goes on to try the next batch.
                        saveBatches(context, cache, remaining);
                        break;
                    case 200:
                        removeBatchAndSave(context, cache, batch, remaining);
                        break;
                    case 401:
                        // Clears all cached events, both sent and unsent, and stops further
                        // sending.
                        deleteCache(context);
                        stop = true;
                        break;
                    // Any other code leaves the file as it is and moves on to the next batch.
                    default:
                        break;
                }
            }
        }
    }

    private static void saveBatches(Context context, JSONObject jsonObject, ArrayList<JSONArray> batches) {
        JSONArray newArray = new JSONArray();
        // With nothing left, the cache is cleared first, and the object is then still written back
        // with an empty events array.
        if (batches.size() <= 0) {
            deleteCache(context);
        } else {
            for (int i = 0; i < batches.size(); i++) {
                JSONArray batch = batches.get(i);
                for (int j = 0; j < batch.length(); j++) {
                    // Only JSONObject entries are carried over; other values are skipped.
                    if (batch.optJSONObject(j) != null) {
                        newArray.put(batch.optJSONObject(j));
                    }
                }
            }
        }

        try {
            jsonObject.put(STRINGS[12], newArray);
        } catch (JSONException e) {
        }
        cachedJson = jsonObject;
        writeCacheFile(context, STRINGS[11], jsonObject);
    }

    static void removeBatchAndSave(Context context, JSONObject jsonObject, JSONArray batch,
                                   ArrayList<JSONArray> batches) {
        // A single remaining batch is taken to be the one just handled, so the whole cache is
        // cleared instead of rebuilding it.
        if (batches.size() == 1) {
            deleteCache(context);
            return;
        }

        // A null batch leaves both the list and the file unchanged.
        if (null == batch || batches.size() <= 1) {
            return;
        }
        // Removes the first entry that equals the batch, so later saves no longer include it.
        batches.remove(batch);

        JSONArray newArray = new JSONArray();
        // Flattens the remaining batches in list order, newest event first, into the one array
        // that is written back.
        for (int i = 0; i < batches.size(); i++) {
            JSONArray deleted = batches.get(i);
            for (int j = 0; j < deleted.length(); j++) {
                if (deleted.optJSONObject(j) != null) {
                    newArray.put(deleted.optJSONObject(j));
                }
            }
        }

        try {
            jsonObject.put(STRINGS[12], newArray);
        } catch (JSONException e) {
        }
        cachedJson = jsonObject;
        writeCacheFile(context, STRINGS[11], jsonObject);
    }

    private static ArrayList<JSONArray> splitIntoBatches(JSONArray jsonArray, int limit) {
        ArrayList<JSONArray> batches = new ArrayList<>();
        JSONArray batch = new JSONArray();
        if (null != jsonArray && jsonArray.length() > 0) {
            int totalSize = 0;
            int batchSize = 0;
            // Walks from the last event to the first, so the newest events fill the first batches.
            for (int i = jsonArray.length() - 1; i >= 0; i--) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (null != jsonObject) {
                    try {
                        int size = jsonObject.toString().getBytes(STRINGS[3]).length;

                        totalSize += size;
                        // Once the running total passes 204800 bytes, the event that crossed the
                        // limit is added and the older events are left out of every batch.
                        if (totalSize > 204800) {
                            batch.put(jsonObject);
                            batches.add(batch);
                            return batches;
                        }

                        // Starts a new batch when adding this event would pass 40960 bytes. For
                        // example, sizes 30000 then 20000 give two batches: after the first, 30000
                        // + 20000 = 50000 is too large, so the second event starts a batch at
                        // 20000. An event that alone exceeds the limit, arriving when the batch is
                        // empty, first closes an empty batch.
                        if (batchSize + size > 40960) {
                            batches.add(batch);
                            batch = new JSONArray();
                            batchSize = size;
                        } else {
                            batchSize += size;
                        }
                        batch.put(jsonObject);
                    } catch (Exception e) {
                        Logger.error(TAG, e.getMessage());
                    }
                }
            }

            // The last, partly filled batch is added here; an input with no objects yields an
            // empty list.
            if (batch.length() > 0) {
                batches.add(batch);
            }
        }

        return batches;

    }

    private static String getCacheFileName(String fileName) {
        String cacheName;
        // Maps a cache name to the name used in logs and by deleteCache: STRINGS[25] for the event
        // file and STRINGS[24] for any other name; empty input gives null.
        if (StringUtils2.isEmpty(fileName)) {
            Logger.debug(TAG, STRINGS[15]);
            return null;
        }

        if (fileName.equals(STRINGS[11])) {
            cacheName = STRINGS[25];
        } else {
            cacheName = STRINGS[24];
        }
        return cacheName;
    }

    // Reverses the XOR obfuscation of the string table.
    private static String decode(String encoded) {
        // XORs the character at position i with entry i % 5 of a fixed five-value cycle; running
        // the result through again restores the input.
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 70;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
            i++;
        } while (i < chars.length);
        // Interned, so equal results share one String instance.
        return new String(chars).intern();
    }

    static {
        // 65 entries, indices 0 to 64, which covers every index used above.
        STRINGS = new String[]{
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode("")
        };
        // Starts empty so the first getCachedUrl call loads the URL from CacheStore.
        baseUrl = "";
        host = decode("");
        suffix = decode("");
        fullHost = new StringBuilder(STRINGS[30]).append(host).toString();
        executor = Executors.newSingleThreadExecutor();
        cachedJson = null;
        // Created during class initialization, so it exists before any static method can take it.
        lock = new Object();
    }
}
