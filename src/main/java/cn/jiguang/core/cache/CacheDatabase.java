/*
 * Process-wide SQLite helper for connection statistics, keyed by a text primary key with app key,
 * version, ip, action and counters. getInstance makes one instance bound to the application
 * context. open must run before any query or write, because it assigns db. Query methods return
 * cursors already on the first row, or null when empty. readRecord maps the current row to a
 * CacheRecord, summarize sums one counter column, and prune deletes everything after a report.
 */
package cn.jiguang.core.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 连接统计库：每个 appKey+结果码+版本+本机ip 一行，记次数和耗时分段
 */
public class CacheDatabase extends SQLiteOpenHelper {

    private static final String TABLE = "stats";
    /**
     * readRecord reads by index in this order, from key at 0 to extra_count at 10, so the order
     * must match those reads.
     */
    private static final String[] COLUMNS = {"key", "app_key", "version", "ip", "action", "trigger_total",
            "count", "short_count", "medium_count", "long_count", "extra_count"};
    private static CacheDatabase instance;
    /**
     * Assigned by open; until then it is null and every query or write throws
     * NullPointerException.
     */
    private SQLiteDatabase db;

    private CacheDatabase(Context context) {
        // Database file name and schema version 1; onCreate runs only when the file does not exist
        // yet.
        super(context, "jcore_stats.db", null, 1);
    }

    /**
     * synchronized so that concurrent first calls still build a single instance.
     */
    public static synchronized CacheDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new CacheDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE " + TABLE + " (key TEXT PRIMARY KEY, app_key TEXT, version TEXT, ip TEXT,"
                + " action TEXT, trigger_total INTEGER, count INTEGER, short_count INTEGER, medium_count INTEGER,"
                + " long_count INTEGER, extra_count INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    public boolean open(boolean writable) {
        try {
            // getReadableDatabase may still return a writable database. On failure, for example a
            // full disk, db keeps its previous value and false is returned.
            db = writable ? getWritableDatabase() : getReadableDatabase();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean contains(String key) {
        // The key goes in as a bound argument. The cursor is closed in finally even if getCount
        // throws.
        Cursor cursor = db.query(TABLE, new String[]{"key"}, "key=?", new String[]{key}, null, null, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /** 该行的游标，已移到第一行 */
    public Cursor query(String key) {
        // The caller owns the returned cursor and must close it; the result is null when the key
        // has no row.
        return first(db.query(TABLE, COLUMNS, "key=?", new String[]{key}, null, null, null));
    }

    public CacheRecord readRecord(Cursor cursor) {
        // A null or exhausted cursor gives null, so a null from query passes straight through.
        if (cursor == null || cursor.isAfterLast()) {
            return null;
        }
        CacheRecord record = new CacheRecord();
        record.key = cursor.getString(0);
        record.appKey = cursor.getString(1);
        record.versionInfo = cursor.getString(2);
        record.ipAddress = cursor.getString(3);
        record.action = cursor.getString(4);
        // Counters are read with getInt, so they are ints in CacheRecord.
        record.triggerTotal = cursor.getInt(5);
        record.count = cursor.getInt(6);
        record.shortCount = cursor.getInt(7);
        record.mediumCount = cursor.getInt(8);
        record.longCount = cursor.getInt(9);
        record.extraCount = cursor.getInt(10);
        return record;
    }

    public void insert(String key, String appKey, String version, String ip, String action, int trigger, int count,
                       int shortCount, int mediumCount, int longCount, int extra) {
        // insert does not replace rows: a duplicate key breaks the primary key, and
        // SQLiteDatabase.insert then returns -1. contains lets a caller choose between insert and
        // update.
        db.insert(TABLE, null, values(key, appKey, version, ip, action, trigger, count, shortCount, mediumCount,
                longCount, extra));
    }

    public void update(String key, String appKey, String version, String ip, String action, int trigger, int count,
                       int shortCount, int mediumCount, int longCount, int extra) {
        // Overwrites every column of the matching row. A key with no row updates nothing.
        db.update(TABLE, values(key, appKey, version, ip, action, trigger, count, shortCount, mediumCount, longCount,
                extra), "key=?", new String[]{key});
    }

    /** 总次数（basic）或总触发数 */
    public Object summarize(boolean basic) {
        // Only one of two fixed column names is joined into the SQL. Rows with count 3 and 5 sum
        // to 8. SUM over no rows is NULL, which getInt reads as 0.
        Cursor cursor = db.rawQuery("SELECT SUM(" + (basic ? "count" : "trigger_total") + ") FROM " + TABLE, null);
        try {
            // The result is boxed as an Integer, or 0 when there is no first row.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** 所有行，已移到第一行；没有行时为null */
    public Cursor queryBasicRecords() {
        return first(db.query(TABLE, COLUMNS, null, null, null, null, null));
    }

    /** 有耗时记录的行，已移到第一行；没有行时为null */
    public Cursor queryDetailedRecords() {
        // Keeps rows where any duration bucket is non-zero; a row with 0, 0, 0 is left out.
        return first(db.query(TABLE, COLUMNS, "short_count+medium_count+long_count>0", null, null, null, null));
    }

    /** 上报后清空 */
    public void prune() {
        // Deletes every row, with no condition.
        db.delete(TABLE, null, null);
    }

    private static Cursor first(Cursor cursor) {
        // A cursor with no rows is closed here and null is returned, so callers test for null
        // instead of calling moveToFirst.
        if (cursor != null && !cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        return cursor;
    }

    private static ContentValues values(String key, String appKey, String version, String ip, String action,
                                        int trigger, int count, int shortCount, int mediumCount, int longCount,
                                        int extra) {
        // Every column is set, including key, so update writes the full row.
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("app_key", appKey);
        values.put("version", version);
        values.put("ip", ip);
        values.put("action", action);
        values.put("trigger_total", trigger);
        values.put("count", count);
        values.put("short_count", shortCount);
        values.put("medium_count", mediumCount);
        values.put("long_count", longCount);
        values.put("extra_count", extra);
        return values;
    }
}
