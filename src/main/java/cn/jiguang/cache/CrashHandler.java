/*
 * Records uncaught exceptions as JSON crash entries in a private file and uploads them. It
 * installs itself as the default uncaught-exception handler, and each entry is keyed by its full
 * stack trace. On a crash it loads the stored array, merges the new throwable, rewrites the file
 * and starts a CrashReporter, waiting up to two seconds. It then hands the crash to the previously
 * installed handler. Both crash-time uploads and handleAction must call acquireLock first and
 * releaseLock afterwards, which guards the file against other threads and, through a file lock,
 * other processes.
 */
package cn.jiguang.cache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.jiguang.cache2.JsonCache;
import cn.jiguang.common.store.CacheStore;
import cn.jiguang.file.DeviceHelper;
import cn.jiguang.file.StringUtils2;
import cn.jiguang.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.channels.FileLock;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CrashHandler
  implements Thread.UncaughtExceptionHandler
{
  /**
   * Decoded once in the static initializer; members address it only by index.
   */
  private static final String[] strings;

  private static CrashHandler instance;
  /**
   * Seeded from the persisted flag in the constructor and written back only by enable and disable.
   */
  public boolean enabled = true;
  private Lock lock = new ReentrantLock();
  /**
   * The handler that was installed before register ran; crashes are forwarded to it after
   * recording.
   */
  private Thread.UncaughtExceptionHandler defaultHandler = null;
  /**
   * Held from a successful acquireLock until releaseLock; releasing it also closes its channel.
   */
  private FileLock lockFile;
  /**
   * Shared with CrashReporter, which reads it to build and upload the report.
   */
  Context context;

    private CrashHandler()
    {
        this.enabled = CacheStore.isCrashLogEnabled();
    }

    public static CrashHandler getInstance()
    {
        return instance;
    }

    /**
     * Splits the prefix plus the throwable's text and scans the pieces from last to first,
     * returning the first one that ends with either of two suffixes. It returns the whole combined
     * text if no piece matches, there is only one piece, or the split fails.
     */
    private static String extractCrashLine(Throwable paramThrowable, String paramString)
    {
        String str = paramString + paramThrowable.toString();
        try
        {
            String[] parts = str.split("");
            if (parts.length > 1)
                for (int i = parts.length - 1; i >= 0; --i)
                    if ((parts[i].endsWith(strings[1])) || (parts[i].endsWith(strings[0])))
                        return parts[i];
        }
        catch (NullPointerException localNullPointerException)
        {
        }
        catch (PatternSyntaxException localPatternSyntaxException)
        {
        }
        return str;
    }

    /**
     * Merges one throwable into the records array. An entry with the same stack trace has its
     * count bumped, gets a fresh timestamp and moves to the end; otherwise a new entry with count
     * 1 is appended. Example: with three entries and a match at index 1, that entry's count goes 2
     * to 3, and the result is a new array ordered [0, 2, 1].
     */
    private JSONArray recordCrash(Context paramContext, JSONArray paramJSONArray, Throwable paramThrowable, String paramString)
    {
        StringWriter localStringWriter = new StringWriter();
        paramThrowable.printStackTrace(new PrintWriter(localStringWriter));
        String stackTrace = localStringWriter.toString();
        JSONArray localObject;
        if (paramJSONArray == null)
            localObject = new JSONArray();
        else
            localObject = paramJSONArray;
        try
        {
            // Timestamps are the device clock plus this stored offset.
            long l = CacheStore.getTimeDelta();
            JSONObject localJSONObject = null;
            int i = 0;
            while (i < localObject.length())
            {
                localJSONObject = localObject.optJSONObject(i);
                if ((localJSONObject != null) && (stackTrace.equals(localJSONObject.getString(strings[4]))))
                {
                    localJSONObject.put(strings[8], 1 + localJSONObject.getInt(strings[8]));
                    localJSONObject.put(strings[6], System.currentTimeMillis() + l);
                    break;
                }
                // Cleared so that after the loop a non-null value means a match was found at index
                // i.
                localJSONObject = null;
                ++i;
            }
            if (localJSONObject != null)
            {
                // A match means paramJSONArray was non-null, since a null input leaves the loop
                // with nothing to scan.
                paramJSONArray = removeRecord(paramJSONArray, i);
                paramJSONArray.put(localJSONObject);
                return paramJSONArray;
            }
            localJSONObject = new JSONObject();
            localJSONObject.put(strings[6], l + System.currentTimeMillis());
            localJSONObject.put(strings[4], stackTrace);
            localJSONObject.put(strings[2], extractCrashLine(paramThrowable, paramString));
            localJSONObject.put(strings[8], 1);
            if ((this.context != null) || (paramContext != null))
                localJSONObject.put(strings[3], DeviceHelper.getNetworkTypeName(paramContext));
            if (this.context != null)
            {
                // If the package lookup fails, the catch below returns the array without the new
                // entry.
                PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 1);
                if (null != packageInfo)
                {
                    String versionName = packageInfo.versionName;
                    if (versionName == null)
                        versionName = strings[5];
                    String versionCode = "" + packageInfo.versionCode;
                    localJSONObject.put(strings[9], versionName);
                    localJSONObject.put(strings[7], versionCode);
                }
            }
            localObject.put(localJSONObject);
            return localObject;
        }
        catch (JSONException localJSONException)
        {
            return localObject;
        }
        catch (PackageManager.NameNotFoundException localNameNotFoundException)
        {
        }
        return localObject;
    }

    /**
     * Copies every element except the one at paramInt into a new array. Example: [a, b, c] with
     * index 1 gives [a, c]. An out-of-range index yields a plain copy, and null in gives null out.
     */
    private static JSONArray removeRecord(JSONArray paramJSONArray, int paramInt)
    {
        if (paramJSONArray == null)
            paramJSONArray = null;
        else
        {
            JSONArray localJSONArray = new JSONArray();
            for (int i = 0; i < paramJSONArray.length(); ++i)
                if (i != paramInt)
                    try
                    {
                        localJSONArray.put(paramJSONArray.get(i));
                    }
                    catch (JSONException localJSONException)
                    {
                    }
            paramJSONArray = localJSONArray;
        }
        return paramJSONArray;
    }

    /**
     * Handles one named action; only the value in strings[15] triggers an upload. It needs a
     * non-null context, reporting permission and both locks. When a report is built, it is sent
     * and the records file is deleted. The lock is released whether or not a report existed.
     */
    public static void handleAction(Context paramContext, String paramString1, String paramString2)
    {
        Logger.debug(strings[16], new StringBuilder(strings[27]).append(paramString1).append(strings[25]).append(paramString2).toString());
        if (StringUtils2.isEmpty(paramString1))
            Logger.debug(strings[16], strings[28]);
        else if (paramString1.equals(strings[15]))
        {
            CrashHandler handler = instance;
            if (paramContext == null)
                Logger.warn(strings[16], strings[24]);
            else if (CacheStore.isReportAllowed())
            {
                if (handler.acquireLock(paramContext))
                {
                    JSONObject report = buildReport(paramContext);
                    if (report != null)
                    {
                        JsonCache.reportObject(paramContext, report);
                        deleteRecords(paramContext);
                    }
                    handler.releaseLock();
                }
                else
                    Logger.debug(strings[16], strings[26]);
            }
        }
        else
            Logger.warn(strings[16], strings[23]);
    }

    /**
     * Writes the serialized array over the records file; mode 0 replaces any previous contents.
     * I/O failures are ignored, so the crash entry is simply lost.
     */
    private static void saveRecords(Context paramContext, JSONArray paramJSONArray)
    {
        String content = paramJSONArray.toString();
        if ((content != null) && (content.length() > 0) && (paramContext != null))
        {
            try
            {
                FileOutputStream stream = paramContext.openFileOutput(strings[17], 0);
                stream.write(content.getBytes());
                stream.flush();
                stream.close();
            }
            catch (FileNotFoundException localFileNotFoundException)
            {
            }
            catch (IOException localIOException)
            {
            }
        }
    }

    /**
     * Must follow a successful acquireLock on the same thread, because ReentrantLock.unlock throws
     * if the caller does not hold the lock.
     */
    final void releaseLock()
    {
        if (this.lockFile != null)
        {
            try
            {
                this.lockFile.release();
                this.lockFile.channel().close();
            }
            catch (IOException localIOException)
            {
            }
        }
        this.lock.unlock();
    }

    public static void deleteRecords(Context paramContext)
    {
        if (paramContext == null)
            Logger.warn(strings[16], strings[18]);
        else
        {
            File file = new File(paramContext.getFilesDir(), strings[17]);
            if (file.exists())
                file.delete();
        }
    }

    /**
     * Wraps the stored records with the uid, the same action tag handleAction checks, the network
     * type and any extra collected info. Returns null when loadRecords finds no file or no
     * parsable content. A JSON or other exception stops filling but still returns the partial
     * object.
     */
    public static JSONObject buildReport(Context paramContext)
    {
        JSONArray localJSONArray = loadRecords(paramContext);
        JSONObject report;
        if (localJSONArray == null)
            report = null;
        else
        {
            JSONObject localJSONObject = new JSONObject();
            try
            {
                localJSONObject.put(strings[14], localJSONArray);
                localJSONObject.put(strings[10], CacheStore.getUid());
                localJSONObject.put(strings[11], strings[15]);
                localJSONObject.put(strings[12], DeviceHelper.getNetworkTypeName(paramContext));
                Map<String, String> localMap = ExtraInfoCollector.collect(paramContext);
                JSONObject extras = new JSONObject(localMap);
                if (extras.length() > 0)
                    localJSONObject.put(strings[13], extras);
            }
            catch (JSONException localJSONException)
            {
            }
            catch (Exception localException)
            {
            }
            report = localJSONObject;
        }
        return report;
    }

    /**
     * Reads the whole records file in 1024-byte chunks and parses it as a JSON array. Returns null
     * for a missing or empty file or when reading or parsing fails.
     */
    private static JSONArray loadRecords(Context context) {
        JSONArray localJSONArray = null;

        // 检查文件是否存在
        if (!new File(context.getFilesDir(), strings[17]).exists()) {
            return localJSONArray;
        }

        FileInputStream fis = null;
        try {
            fis = context.openFileInput(strings[17]);
            byte[] buffer = new byte[1024];
            int len;
            StringBuffer sb = new StringBuffer();
            while ((len = fis.read(buffer)) != -1) {
                sb.append(new String(buffer, 0, len));
            }

            if (sb.toString().length() > 0) {
                localJSONArray = new JSONArray(sb.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return localJSONArray;
    }

    /**
     * Takes two non-blocking locks: the in-process ReentrantLock, then an exclusive lock on a
     * separate lock file, so other processes are also kept out. If the file lock is not obtained,
     * the in-process lock is released again, so only a true result obliges the caller to call
     * releaseLock.
     */
    final boolean acquireLock(Context context)
    {
        boolean bool1 = false;

        // 检查 context 是否为空
        if (context == null) {
            Logger.warn(strings[16], strings[22]);
            return bool1;
        }

        // 尝试获取锁
        boolean bool2 = lock.tryLock();
        if (bool2) {
            try {
                // 尝试获取文件锁
                FileOutputStream fos = context.openFileOutput(strings[21], 0);
                lockFile = fos.getChannel().tryLock();
                if (null != lockFile) {
                    bool1 = true;
                } else {
                    // The stream is closed here only when another holder already has the file
                    // lock.
                    fos.close();
                }
            } catch (IOException e) {
                // 发生 IOException 时直接返回 false
            }
            if (!bool1) {
                lock.unlock();
            }
        }

        return bool1;
    }

    /**
     * The earlier default is captured only on the first call, so a repeated register does not
     * capture this handler itself.
     */
    public final void register(Context paramContext)
    {
        this.context = paramContext;

        if (this.defaultHandler == null)
            this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Persists the flag only when it actually changes; the context is updated either way.
     */
    public final void enable(Context paramContext)
    {
        this.context = paramContext;
        if (!this.enabled)
        {
            this.enabled = true;
            CacheStore.setCrashLogEnabled(this.enabled);
        }
    }

    public final void disable(Context paramContext)
    {
        this.context = paramContext;
        if (this.enabled)
        {
            this.enabled = false;
            CacheStore.setCrashLogEnabled(this.enabled);
        }
    }

    @Override
    public final void uncaughtException(Thread paramThread, Throwable paramThrowable)
    {
        if (this.enabled)
        {
            Logger.debug(strings[16], strings[19]);
            Context crashContext = this.context;
            // A null result from loadRecords starts a fresh array with just this crash.
            JSONArray records = recordCrash(crashContext, loadRecords(crashContext), paramThrowable, "");
            // The old file is removed before the merged array is written back.
            deleteRecords(this.context);
            saveRecords(this.context, records);
            CrashReporter reporter = new CrashReporter(this);
            reporter.start();
            try
            {
                // Gives the upload thread at most two seconds before the process continues dying;
                // an interrupt just ends the wait early.
                reporter.join(2000L);
            }
            catch (InterruptedException localInterruptedException)
            {
            }
        }
        else
        {
            Logger.debug(strings[16], strings[20]);
        }
        // Skips forwarding when the saved handler is this instance, which would otherwise recurse.
        if (this.defaultHandler != this)
            this.defaultHandler.uncaughtException(paramThread, paramThrowable);
        // Always throws after handling, wrapping the original throwable.
        throw new RuntimeException(paramThrowable);
    }

    // Each string is XOR-ed with a five-value repeating key; the first character is always decoded.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = 0;
        do
        {
            int key;
            switch (index % 5)
            {
            case 0:
                key = 2;
                break;
            case 1:
                key = 75;
                break;
            case 2:
                key = 87;
                break;
            case 3:
                key = 87;
                break;
            default:
                key = 117;
                break;
            }
            chars[index] = (char) (key ^ chars[index]);
            index++;
        }
        while (index < length);
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    static
    {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[29];
        for (int i = 0; i < encoded.length; i++)
            decoded[i] = decode(encoded[i]);
        strings = decoded;
        // Created eagerly so getInstance returns a ready handler as soon as the class is loaded.
        instance = new CrashHandler();
    }
}
