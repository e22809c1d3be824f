package cn.jiguang.usage.session;

import android.app.Application;
import android.content.Context;

import cn.jiguang.analytics.prefs.PrefStore;
import cn.jiguang.core.config.CacheStore;
import cn.jiguang.cache2.JsonCache;
import cn.jiguang.device.TimeFormats;
import cn.jiguang.file.DeviceHelper;
import cn.jiguang.file.StringUtils2;
import cn.jiguang.log.Logger;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UsageTracker - Core activity usage tracking engine.
 *
 * Tracks foreground activity time per page (activity), building session records
 * that capture how long a user spends on each activity during a session.
 * A new session starts when the app returns to the foreground after the
 * session timeout has passed since the last pause.
 */
public class UsageTracker {

    private static volatile UsageTracker instance = null;

    /** Single-threaded executor for serializing session write operations */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /** Currently tracked activity class name */
    private String currentActivityName = null;

    /** Current session key (digest of appKey + deviceId + startTime) */
    String sessionKey = null;

    /** Page records collected since the last save */
    ArrayList<SessionRecord> pendingRecords = new ArrayList<SessionRecord>();

    /** Gap in seconds after which a resume starts a new session */
    long sessionTimeoutSeconds = 30L;

    /** Timestamp (epoch ms) when the current activity was first resumed */
    long startTime = 0L;

    /** Timestamp (epoch ms) when the current activity was paused/stopped */
    long endTime = 0L;

    /** True when the last resume started a new session that has to be reported */
    boolean needsReport = false;

    /** True until the first resume has been handled */
    boolean firstRun = true;

    /** True until the page records cached on disk have been merged into pendingRecords */
    boolean cacheNotLoaded = true;

    /** Guard flag preventing double onResume or out-of-order lifecycle calls */
    private boolean sessionActive = false;

    /** Whether tracking is enabled; checked by canTrack */
    private boolean initialized = true;

    /** Start time of the last page paused via onPause */
    long lastSavedStartTime = 0L;

    private WeakReference<JSONObject> weakCachedRecord = null;

    /** In-memory cache of the session record JSON, loaded lazily from disk cache */
    JSONObject cachedRecord = null;

    /** Synchronization lock for coordinating access to the cached session record */
    final Object lock = new Object();

    private UsageTracker() {
    }

    /**
     * Lazily creates and returns the singleton UsageTracker.
     *
     * @return the singleton UsageTracker instance
     */
    public static UsageTracker getInstance() {
        if (instance == null) {
            synchronized (UsageTracker.class) {
                if (instance == null) {
                    instance = new UsageTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a new session record JSON object for a session start event.
     *
     * The session key is a digest of (appKey + deviceId + timestamp) and is
     * persisted to PrefStore.
     *
     * @param context interface to global system resources
     * @param timestamp the session start timestamp (epoch ms)
     * @return JSON object containing session metadata, or null if CacheStore is not ready
     */
    private JSONObject buildSessionRecord(Context context, long timestamp) {
        // Persist the session start time
        PrefStore.getInstance().putLong(context, stringTable[5], startTime);

        // Build session key from appKey, deviceId and timestamp
        StringBuilder buffer = new StringBuilder();
        String appKey = DeviceHelper.getAppKey(context);
        if (!StringUtils2.isEmpty(appKey)) {
            buffer.append(appKey);
        }
        String deviceId = DeviceHelper.resolveDeviceId(context);
        if (!StringUtils2.isEmpty(deviceId)) {
            buffer.append(deviceId);
        }
        sessionKey = DeviceHelper.digestHex(buffer.append(timestamp).toString());
        PrefStore.getInstance().putString(context, stringTable[9], sessionKey);

        // Build the session JSON from CacheStore data
        JSONObject root = new JSONObject();
        try {
            if (!CacheStore.isReady()) {
                Logger.warn(stringTable[2], stringTable[20]);
                return null;
            }
            putSystemInfo(root);
            root.put(stringTable[7], CacheStore.getDeviceId());
            root.put(stringTable[9], sessionKey);
            root.put(stringTable[21], stringTable[22]);

            return root;
        } catch (JSONException ex) {
            return null;
        }
    }

    /**
     * Runs on the executor after a resume: decides whether a new session has started
     * and, if so, reports the new session together with the cached record of the last one.
     *
     * @param tracker the tracker whose state is used
     * @param context interface to global system resources
     */
    static void handleSessionStart(UsageTracker tracker, Context context) {
        boolean newSession = false;
        if (!CacheStore.isReady()) {
            Logger.warn(stringTable[2], stringTable[25]);
        } else {
            if (tracker.firstRun) {
                tracker.firstRun = false;
                Logger.debug(stringTable[2], stringTable[23]);
                long lastEndTime = PrefStore.getInstance().getLong(context, stringTable[8], -1L);
                long gap = tracker.startTime - lastEndTime;
                if (lastEndTime == -1L || gap > tracker.sessionTimeoutSeconds * 1000L) {
                    newSession = true;
                }
            } else if (tracker.startTime - tracker.endTime > tracker.sessionTimeoutSeconds * 1000L) {
                newSession = true;
            }
            tracker.needsReport = newSession;
            if (tracker.needsReport) {
                Logger.debug(stringTable[2], stringTable[26]);
                JSONArray reports = new JSONArray();
                JSONObject sessionRecord = tracker.buildSessionRecord(context, tracker.startTime);
                if (sessionRecord != null) {
                    reports.put(sessionRecord);
                }
                JSONObject previousRecord;
                synchronized (tracker.lock) {
                    previousRecord = tracker.loadCachedRecord(context);
                    if (previousRecord != null && previousRecord.length() > 0) {
                        try {
                            previousRecord.put(stringTable[21], stringTable[24]);
                            previousRecord.put(stringTable[7], CacheStore.getDeviceId());
                        } catch (Exception ignored) {
                        }
                        // The previous session is reported now, so its cache is cleared
                        JsonCache.writeCacheFile(context, stringTable[0], null);
                        tracker.cachedRecord = null;
                        tracker.pendingRecords = new ArrayList<SessionRecord>();
                    }
                }
                if (previousRecord != null && previousRecord.length() > 0) {
                    reports.put(previousRecord);
                }
                JsonCache.reportArray(context, reports);
            } else {
                tracker.sessionKey = PrefStore.getInstance().getString(context, stringTable[9], null);
            }
        }
    }

    /**
     * Adds system metadata (date and time) to the given JSON object.
     *
     * @param json the JSON object to enrich
     * @throws JSONException if JSON serialization fails
     */
    private static void putSystemInfo(JSONObject json) throws JSONException {
        String now = TimeFormats.formatCurrentDate();
        String date = now.split("")[0];
        String time = now.split("")[1];
        json.put(stringTable[14], date);
        json.put(stringTable[15], time);
    }

    /**
     * Runs on the executor after a pause: merges the pending page records into the
     * cached session record and writes it to the cache file.
     *
     * @param tracker the tracker whose state is used
     * @param context interface to global system resources
     */
    static void saveSessionRecords(UsageTracker tracker, Context context) {
        if (context != null) {
            synchronized (tracker.lock) {
                PrefStore.getInstance().putLong(context, stringTable[8], tracker.endTime);
                PrefStore.getInstance().putLong(context, stringTable[11], tracker.endTime);
                if (tracker.cacheNotLoaded) {
                    tracker.cacheNotLoaded = false;
                    if (!tracker.needsReport && tracker.loadCachedRecord(context) != null) {
                        JSONArray cachedPages = tracker.loadCachedRecord(context).optJSONArray(stringTable[6]);
                        if (cachedPages != null) {
                            ArrayList<SessionRecord> merged = new ArrayList<SessionRecord>();
                            for (int index = 0; index < cachedPages.length(); index++) {
                                try {
                                    JSONObject page = cachedPages.optJSONObject(index);
                                    if (page != null) {
                                        Iterator<String> keys = page.keys();
                                        if (keys.hasNext()) {
                                            String pageName = keys.next();
                                            long duration = page.getLong(pageName);
                                            merged.add(new SessionRecord(pageName, duration));
                                        }
                                    }
                                } catch (Exception ex) {
                                    Logger.logException(stringTable[2], ex.getMessage());
                                }
                            }
                            merged.addAll(tracker.pendingRecords);
                            tracker.pendingRecords = new ArrayList<SessionRecord>();
                            tracker.pendingRecords.addAll(merged);
                        }
                    }
                }
                JSONObject record = tracker.loadCachedRecord(context);
                if (record == null) {
                    record = new JSONObject();
                }
                JSONArray pages = new JSONArray();
                for (int index = 0; index < tracker.pendingRecords.size(); index++) {
                    SessionRecord pending = tracker.pendingRecords.get(index);
                    JSONObject page = new JSONObject();
                    try {
                        page.put(pending.pageName, pending.durationSeconds);
                        pages.put(page);
                    } catch (JSONException ignored) {
                    }
                }
                if (pages.length() > 0) {
                    try {
                        record.put(stringTable[6], pages);
                    } catch (JSONException ignored) {
                    }
                }
                if (record.length() > 0) {
                    try {
                        long sessionStart = PrefStore.getInstance().getLong(context, stringTable[5], 0L);
                        long durationSeconds = 10L;
                        if (sessionStart == 0L) {
                            long elapsed = tracker.endTime - tracker.lastSavedStartTime;
                            if (elapsed > 0L) {
                                durationSeconds = elapsed / 1000L;
                            }
                            PrefStore.getInstance().putLong(context, stringTable[5], tracker.lastSavedStartTime);
                        } else {
                            durationSeconds = (tracker.endTime - sessionStart) / 1000L;
                        }
                        record.put(stringTable[10], durationSeconds);
                        record.put(stringTable[7], CacheStore.getDeviceId());
                        record.put(stringTable[9], tracker.sessionKey);
                        putSystemInfo(record);
                    } catch (Exception ignored) {
                    }
                    tracker.cachedRecord = record;
                    if (tracker.cachedRecord != null) {
                        try {
                            JsonCache.trimCache(context, tracker.cachedRecord.toString().getBytes(stringTable[4]).length);
                        } catch (UnsupportedEncodingException ignored) {
                        } catch (Exception ex) {
                            Logger.logException(stringTable[2], ex.getMessage());
                        }
                    }
                    JsonCache.writeCacheFile(context, stringTable[0], record);
                }
            }
        }
    }

    /**
     * Validates whether tracking can proceed for the given context.
     *
     * Checks: (1) tracker is initialized, (2) context is not null,
     * (3) context is not the Application object. Logs appropriate
     * warnings or errors for each failure case.
     *
     * @param context the context to validate
     * @param action the caller action name for error messages
     * @return true if tracking is allowed
     */
    private boolean canTrack(Context context, String action) {
        if (!initialized) {
            Logger.error(stringTable[2], stringTable[29]);
            return false;
        }
        if (context == null) {
            Logger.error(stringTable[2], stringTable[28]);
            return false;
        }
        if (context instanceof Application) {
            Logger.apiWarn(stringTable[2], new StringBuilder(stringTable[27]).append(action).toString());
            return false;
        }
        return true;
    }

    /**
     * Lazily loads the cached session record JSON from the cache file.
     *
     * @param context interface to global system resources
     * @return the cached JSON object, or null if not available
     */
    final JSONObject loadCachedRecord(Context context) {
        if (cachedRecord == null) {
            cachedRecord = JsonCache.readCacheFile(context, stringTable[0]);
        }
        JSONObject result = cachedRecord;
        return result;
    }

    /**
     * Called when an activity becomes visible in the foreground.
     *
     * Starts a new session timer and records the current activity's class name.
     * The session data is built and persisted asynchronously via the executor.
     * If a session is already active (e.g., double onResume), a warning is logged.
     *
     * @param context interface to global system resources (typically the hosting Activity)
     */
    public final void onResume(Context context) {
        if (!canTrack(context, stringTable[3])) {
            return;
        }
        UsageTracker.activityStarted = true;

        // Reset the session active flag
        try {
            sessionActive = false;
        } catch (ClassCastException e) {
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        if (sessionActive) {
            Logger.apiWarn(stringTable[2], stringTable[1]);
        } else {
            sessionActive = true;
            startTime = System.currentTimeMillis();
            currentActivityName = context.getClass().getName();
            try {
                executor.execute(new StartSessionTask(this, context));
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Called when an activity enters the foreground, using a custom activity name.
     *
     * This variant does not validate the context and allows explicitly naming
     * the activity (useful when the Activity class name should not be used directly).
     *
     * @param context interface to global system resources
     * @param activityName explicit name of the foreground activity
     */
    public final void onResumeNamed(Context context, String activityName) {
        if (sessionActive) {
            Logger.apiWarn(stringTable[2], stringTable[19]);
        } else {
            sessionActive = true;
            currentActivityName = activityName;
            startTime = System.currentTimeMillis();
            try {
                executor.execute(new StartNamedSessionTask(this, context));
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Called when an activity leaves the foreground.
     *
     * Calculates the elapsed session duration, creates a SessionRecord entry,
     * and dispatches a StopSessionTask to the executor for async persistence.
     * If no session is currently active or the activity name does not match
     * the one recorded in onResume, appropriate warnings/errors are logged.
     *
     * @param context interface to global system resources (typically the hosting Activity)
     */
    public final void onPause(Context context) {
        if (!canTrack(context, stringTable[17])) {
            return;
        }
        UsageTracker.activityStopped = true;

        try {
            sessionActive = true;
        } catch (ClassCastException e) {
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        if (!sessionActive) {
            Logger.apiWarn(stringTable[2], stringTable[16]);
        } else {
            sessionActive = false;

            if (currentActivityName != null && currentActivityName.equals(context.getClass().getName())) {
                endTime = System.currentTimeMillis();
                long durationSeconds = (endTime - startTime) / 1000L;
                SessionRecord record = new SessionRecord(currentActivityName, durationSeconds);

                // Buffer the record until the executor saves it
                pendingRecords.add(record);
                lastSavedStartTime = startTime;

                try {
                    executor.execute(new StopSessionTask(this, context));
                } catch (Exception ignored) {
                }
            } else {
                Logger.error(stringTable[2], stringTable[18]);
            }
        }
    }

    /**
     * Called when an activity leaves the foreground, using a custom activity name.
     *
     * Mirrors onResumeNamed: the activity name is explicitly provided rather than
     * derived from the context.
     *
     * @param context interface to global system resources
     * @param activityName explicit name of the activity being stopped
     */
    public final void onPauseNamed(Context context, String activityName) {
        if (!sessionActive) {
            Logger.apiWarn(stringTable[2], stringTable[12]);
        } else {
            sessionActive = false;
            if (currentActivityName != null && currentActivityName.equals(activityName)) {
                endTime = System.currentTimeMillis();
                long durationSeconds = (endTime - startTime) / 1000L;
                SessionRecord record = new SessionRecord(currentActivityName, durationSeconds);
                pendingRecords.add(record);

                try {
                    executor.execute(new StopNamedSessionTask(this, context));
                } catch (Exception ignored) {
                }
            } else {
                Logger.apiWarn(stringTable[2], stringTable[13]);
            }
        }
    }

    /**
     * Records the elapsed time of the current page, whose time then counts again from now,
     * and dispatches a FlushTask
     * to persist the session state without waiting for the next pause.
     *
     * Exceptions are silently swallowed so this never crashes the caller.
     *
     * @param context interface to global system resources
     */
    public final void flush(Context context) {
        try {
            if (currentActivityName != null && sessionActive) {
                endTime = System.currentTimeMillis();
                long durationSeconds = (endTime - startTime) / 1000L;
                SessionRecord record = new SessionRecord(currentActivityName, durationSeconds);
                pendingRecords.add(record);
                startTime = endTime;
                executor.execute(new FlushTask(this, context));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Global flag tracking whether a foreground activity has been detected.
     * Updated on each onResume call.
     */
    public static boolean activityStarted = false;

    /**
     * Global flag tracking whether an activity has been detected as stopped.
     * Updated on each onPause call.
     */
    public static boolean activityStopped = false;

    static final String[] stringTable;

    // Each entry is decoded by XOR-ing its characters with a repeating five-value key
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] stringArray = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int keyByte = switch (i % 5) {
                    case 0 -> 0x0B;
                    case 1 -> 0x3D;
                    case 2 -> 0x7E;
                    case 3 -> 0x1B;
                    default -> 0x54;
                };
                chars[i] = (char)(chars[i] ^ keyByte);
            }
            stringArray[index] = new String(chars).intern();
        }
        stringTable = stringArray;
    }
}
