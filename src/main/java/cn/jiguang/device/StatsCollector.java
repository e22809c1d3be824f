/*
 * Counts timed user actions in a local cache database and reports them as one JSON payload.
 * recordEvent keys each row by app key, action, version and local IP, then either inserts a new
 * row or adds to the stored counters, including three duration buckets. collectAndReport runs
 * uploadRecords, which builds a payload with an id, a formatted time, two summaries and two record
 * arrays and passes it to JsonCache.reportObject, and then runs pruneRecords. Every method that
 * touches the database is static synchronized, so they share the class lock and do not interleave
 * within one process.
 */
package cn.jiguang.device;

import android.content.Context;
import android.database.Cursor;

import cn.jiguang.core.cache.CacheDatabase;
import cn.jiguang.core.cache.CacheRecord;
import cn.jiguang.core.cache.CacheStore;
import cn.jiguang.cache2.JsonCache;
import cn.jiguang.file.DeviceHelper;
import cn.jiguang.file.IdUtils;
import cn.jiguang.file.StringUtils2;
import cn.jiguang.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatsCollector {
  /**
   * Twenty-nine entries: slot 14 is the log tag, slot 20 the date pattern and slot 22 a fixed
   * payload value, while most other slots are JSON keys or log messages.
   */
  private static final String[] encodedStrings;

  // Decodes the XOR-encoded string table when the class is loaded.
  static {
    // The default branch fills slot 0, and each stage n then fills slot n+1, so stage 27 fills
    // slot 28 and publishes the array.
    String[] strings = new String[29];
    int index = 0;
    String current = "";
    int stage = -1;
    outer:
    while (true) {
      char[] chars = current.toCharArray();
      int length = chars.length;
      int pos = 0;
      int needsDecode;
      if (length <= 1) {
        needsDecode = 0;
      } else {
        needsDecode = 1;
      }

      while (true) {
        if (needsDecode == 0) {
          int k = pos;
          char[] buf = chars;
          while (true) {
            char ch = buf[pos];
            int key;
            // The key depends on the character position modulo 5, giving a five-key cycle.
            switch (k % 5) {
              case 0:
                key = 101;
                break;
              case 1:
                key = 56;
                break;
              case 2:
                key = 55;
                break;
              case 3:
                key = 74;
                break;
              default:
                key = 37;
                break;
            }
            buf[pos] = (char) (key ^ ch);
            pos = k + 1;
            if (length != 0) {
              break;
            }
            buf = chars;
            k = pos;
            pos = length;
          }
          needsDecode = 1;
          continue;
        }

        if (length <= pos) {
          String decoded = new String(chars).intern();
          switch (stage) {
            case 0:
              strings[index] = decoded;
              index = 2;
              current = "";
              stage = 1;
              continue outer;
            case 1:
              strings[index] = decoded;
              index = 3;
              current = "";
              stage = 2;
              continue outer;
            case 2:
              strings[index] = decoded;
              index = 4;
              current = "";
              stage = 3;
              continue outer;
            case 3:
              strings[index] = decoded;
              index = 5;
              current = "";
              stage = 4;
              continue outer;
            case 4:
              strings[index] = decoded;
              index = 6;
              current = "";
              stage = 5;
              continue outer;
            case 5:
              strings[index] = decoded;
              index = 7;
              current = "";
              stage = 6;
              continue outer;
            case 6:
              strings[index] = decoded;
              index = 8;
              current = "";
              stage = 7;
              continue outer;
            case 7:
              strings[index] = decoded;
              index = 9;
              current = "";
              stage = 8;
              continue outer;
            case 8:
              strings[index] = decoded;
              index = 10;
              current = "";
              stage = 9;
              continue outer;
            case 9:
              strings[index] = decoded;
              index = 11;
              current = "";
              stage = 10;
              continue outer;
            case 10:
              strings[index] = decoded;
              index = 12;
              current = "";
              stage = 11;
              continue outer;
            case 11:
              strings[index] = decoded;
              index = 13;
              current = "";
              stage = 12;
              continue outer;
            case 12:
              strings[index] = decoded;
              index = 14;
              current = "";
              stage = 13;
              continue outer;
            case 13:
              strings[index] = decoded;
              index = 15;
              current = "";
              stage = 14;
              continue outer;
            case 14:
              strings[index] = decoded;
              index = 16;
              current = "";
              stage = 15;
              continue outer;
            case 15:
              strings[index] = decoded;
              index = 17;
              current = "";
              stage = 16;
              continue outer;
            case 16:
              strings[index] = decoded;
              index = 18;
              current = "";
              stage = 17;
              continue outer;
            case 17:
              strings[index] = decoded;
              index = 19;
              current = "";
              stage = 18;
              continue outer;
            case 18:
              strings[index] = decoded;
              index = 20;
              current = "";
              stage = 19;
              continue outer;
            case 19:
              strings[index] = decoded;
              index = 21;
              current = "";
              stage = 20;
              continue outer;
            case 20:
              strings[index] = decoded;
              index = 22;
              current = "";
              stage = 21;
              continue outer;
            case 21:
              strings[index] = decoded;
              index = 23;
              current = "";
              stage = 22;
              continue outer;
            case 22:
              strings[index] = decoded;
              index = 24;
              current = "";
              stage = 23;
              continue outer;
            case 23:
              strings[index] = decoded;
              index = 25;
              current = "";
              stage = 24;
              continue outer;
            case 24:
              strings[index] = decoded;
              index = 26;
              current = "";
              stage = 25;
              continue outer;
            case 25:
              strings[index] = decoded;
              index = 27;
              current = "";
              stage = 26;
              continue outer;
            case 26:
              strings[index] = decoded;
              index = 28;
              current = "";
              stage = 27;
              continue outer;
            case 27:
              strings[index] = decoded;
              encodedStrings = strings;
              break outer;
            default:
              strings[index] = decoded;
              index = 1;
              current = "";
              stage = 0;
              continue outer;
          }
        }
        needsDecode = 0;
      }
    }
  }

  /**
   * Writes the same five fields as buildBasicJson and adds a nested object under slot 4 holding
   * the short, medium and long bucket counts. A JSONException is only printed, so the caller may
   * receive a partly filled object.
   */
  private static JSONObject buildRecordJson(CacheRecord record) {
    JSONObject jsonRecord = new JSONObject();
    try {
      jsonRecord.put(encodedStrings[7], record.getAppKey());
      jsonRecord.put(encodedStrings[8], record.getVersionInfo());
      jsonRecord.put(encodedStrings[6], record.getIpAddress());
      jsonRecord.put(encodedStrings[2], record.getAction());
      jsonRecord.put(encodedStrings[0], record.getCount());
      JSONObject nestedDuration = new JSONObject();
      nestedDuration.put(encodedStrings[5], record.getShortCount());
      nestedDuration.put(encodedStrings[3], record.getMediumCount());
      nestedDuration.put(encodedStrings[1], record.getLongCount());
      jsonRecord.put(encodedStrings[4], nestedDuration);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonRecord;
  }

  public static void collectAndReport(Context context) {
    // A null context does nothing; the upload always runs before pruning.
    if (context != null) {
      uploadRecords(context);
      pruneRecords(context);
    }
  }

  /**
   * Runs under the class lock shared with the upload and prune methods, so the counter
   * read-modify-write steps from concurrent calls in this process are serialized.
   */
  public static synchronized void recordEvent(Context context, int action, long duration, int trigger) {
    Logger.info(encodedStrings[14], encodedStrings[13]);
    String appKey = IdUtils.getAppKey(context);
    String versionInfo = CacheStore.getVersionInfo();
    // A missing version becomes an empty string, so the session key never contains the text null.
    if (versionInfo == null) {
      versionInfo = "";
    }
    String sessionKey = appKey + "" + action + "" + versionInfo + "" + DeviceHelper.getLocalIpAddress();
    Logger.debug(encodedStrings[14], encodedStrings[9] + sessionKey + encodedStrings[10] + duration);
    int clicks0 = 0, clicks1 = 0, clicks2 = 0;

    // Duration buckets are only counted when trigger is 0
    if (trigger == 0) {
      // Boundaries: 1000 ms counts as short, 1001 and 3000 as medium, and 3001 as long, so exactly
      // one bucket is set per event when trigger is 0.
      if (duration <= 1000L) clicks0 = 1;
      if (duration > 1000L && duration <= 3000L) clicks1 = 1;
      if (duration > 3000L) clicks2 = 1;
    }

    CacheDatabase db = CacheDatabase.getInstance(context);
    if (db != null) {
      // When open fails, the event is logged and dropped, and nothing is written.
      boolean ready = db.open(true);
      if (!ready) {
        Logger.error(encodedStrings[14], encodedStrings[12]);
      } else {
        Cursor recordCursor = null;
        // An existing row is updated in place; otherwise a new one is inserted with counts
        // starting from this event.
        boolean exists = db.contains(sessionKey);
        if (exists) {
          Logger.info(encodedStrings[14], encodedStrings[17] + sessionKey + encodedStrings[16]);
          try {
            recordCursor = db.query(sessionKey);
            if (recordCursor == null) {
              Logger.warn(encodedStrings[14], encodedStrings[18]);
            }
            CacheRecord cached = db.readRecord(recordCursor);
            if (cached != null) {
              // Counters are increased from the stored row: trigger adds to the trigger total,
              // count rises by 1, and one bucket may rise. With a stored count of 4 and short
              // count of 2, an event of 500 ms with trigger 0 writes count 5 and short 3. The
              // extra count is written back unchanged.
              db.update(sessionKey,
                      appKey,
                      versionInfo,
                      DeviceHelper.getLocalIpAddress(),
                      "" + action,
                      cached.getTriggerTotal() + trigger,
                      cached.getCount() + 1,
                      cached.getShortCount() + clicks0,
                      cached.getMediumCount() + clicks1,
                      cached.getLongCount() + clicks2,
                      cached.getExtraCount() + 0);
            } else {
              Logger.warn(encodedStrings[14], encodedStrings[15]);
            }
          } catch (Exception e) {
            // ignore
          } finally {
            // The cursor is closed on every path, including when the update throws; such
            // exceptions are otherwise ignored and the event is lost.
            if (recordCursor != null) recordCursor.close();
          }
        } else {
          Logger.info(encodedStrings[14], encodedStrings[17] + sessionKey + encodedStrings[11]);
          // A new row starts with count 1, the trigger value as its total, the single bucket flag
          // for this event and an extra count of 0.
          db.insert(sessionKey,
                  appKey,
                  versionInfo,
                  DeviceHelper.getLocalIpAddress(),
                  "" + action,
                  trigger,
                  1,
                  clicks0,
                  clicks1,
                  clicks2,
                  0);
        }
        // Closed after both the insert and the update paths.
        db.close();
      }
    }
  }

  /**
   * Writes app key, version, IP, action and count only, without the bucket object; a JSONException
   * leaves a partly filled object.
   */
  private static JSONObject buildBasicJson(CacheRecord record) {
    JSONObject jsonRecord = new JSONObject();
    try {
      jsonRecord.put(encodedStrings[7], record.getAppKey());
      jsonRecord.put(encodedStrings[8], record.getVersionInfo());
      jsonRecord.put(encodedStrings[6], record.getIpAddress());
      jsonRecord.put(encodedStrings[2], record.getAction());
      jsonRecord.put(encodedStrings[0], record.getCount());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonRecord;
  }

  /**
   * Does nothing unless CacheStore.isReportEnabled is true. The payload is sent only when every
   * step succeeds; any exception is logged with an empty message and nothing is reported.
   */
  private static synchronized void uploadRecords(Context context) {
    CacheDatabase db = null;
    Cursor recordCursor = null;
    Cursor statsCursor = null;
    try {
      if (CacheStore.isReportEnabled()) {
        JSONObject payload = new JSONObject();
        db = CacheDatabase.getInstance(context);
        try {
          payload.put(encodedStrings[19], CacheStore.getReportId());
          payload.put(encodedStrings[21], encodedStrings[22]);
          // The report time from CacheStore is formatted with the pattern in slot 20, using the
          // default locale and time zone.
          payload.put(encodedStrings[27], new SimpleDateFormat(encodedStrings[20]).format(new Date(CacheStore.getReportTime())));
          // On open failure the method returns early, and the finally block still closes the
          // database.
          if (!db.open(false)) {
            Logger.error(encodedStrings[14], encodedStrings[12]);
            return;
          }

          // The two summaries come from the same call with true and false and go under separate
          // keys.
          payload.put(encodedStrings[24], db.summarize(true));
          payload.put(encodedStrings[28], db.summarize(false));

          // Basic records
          JSONArray basicArray = new JSONArray();
          recordCursor = db.queryBasicRecords();
          if (recordCursor != null) {
            // The first row is read before any moveToNext, so the cursor must already sit on a row
            // when returned; rows whose record is null or has an empty key are skipped with a
            // debug log.
            do {
              CacheRecord rec = db.readRecord(recordCursor);
              if (rec != null && !StringUtils2.isEmpty(rec.getKey())) {
                basicArray.put(buildBasicJson(rec));
              } else {
                Logger.debug(encodedStrings[14], encodedStrings[23]);
              }
            } while (recordCursor.moveToNext());
            recordCursor.close();
          }
          payload.put(encodedStrings[25], basicArray);

          // Detailed records
          JSONArray statsArray = new JSONArray();
          // Detailed rows use buildRecordJson, so unlike the basic array each entry carries the
          // bucket counts.
          statsCursor = db.queryDetailedRecords();
          if (statsCursor != null) {
            do {
              CacheRecord rec = db.readRecord(statsCursor);
              if (rec != null && !StringUtils2.isEmpty(rec.getKey())) {
                statsArray.put(buildRecordJson(rec));
              } else {
                Logger.debug(encodedStrings[14], encodedStrings[23]);
              }
            } while (statsCursor.moveToNext());
            statsCursor.close();
          }
          payload.put(encodedStrings[26], statsArray);

          // The database is closed before reporting, so it is not held open while
          // JsonCache.reportObject runs.
          db.close();
          JsonCache.reportObject(context, payload);
        } catch (JSONException je) {
          Logger.error(encodedStrings[14], "");
          je.printStackTrace();
        } catch (Exception ex) {
          Logger.error(encodedStrings[14], "");
          ex.printStackTrace();
        }
      }
    } finally {
      // Runs on every exit, including the early return and exceptions; on the normal path these
      // objects were already closed inside the try.
      if (recordCursor != null) recordCursor.close();
      if (statsCursor != null) statsCursor.close();
      if (db != null) db.close();
    }
  }

  private static synchronized void pruneRecords(Context context) {
    CacheDatabase db = CacheDatabase.getInstance(context);
    if (db != null) {
      // The result of open is not checked here; prune and close run either way.
      db.open(true);
      db.prune();
      db.close();
    }
  }
}
