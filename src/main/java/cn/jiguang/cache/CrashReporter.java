/*
 * Runs one crash-report upload on its own thread, started by CrashHandler.uncaughtException with
 * that handler as owner. It takes the owner's locks, builds the report from the stored records and
 * sends it as a one-element array with itself as the result callback. A result code of 0 deletes
 * the records file, so failed uploads leave the records for a later attempt.
 */
package cn.jiguang.cache;

import cn.jiguang.cache2.JsonCache;
import cn.jiguang.cache2.ResultCallback;
import cn.jiguang.log.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

final class CrashReporter extends Thread
  implements ResultCallback
{
  private static final String[] strings;
  /**
   * Supplies the context, the locks and the handler state that this thread works with.
   */
  final CrashHandler owner;

    CrashReporter(CrashHandler paramCrashHandler)
    {
        this.owner = paramCrashHandler;
    }

    @Override
    public final void onResult(int paramInt)
    {
        Logger.warn(strings[0], new StringBuilder(strings[3]).append(paramInt).toString());
        if (paramInt == 0)
            CrashHandler.deleteRecords(this.owner.context);
    }

    @Override
    public final void run()
    {
        if (this.owner.context == null)
            Logger.warn(strings[0], strings[1]);
        else if (this.owner.acquireLock(this.owner.context))
        {
            JSONObject localJSONObject = CrashHandler.buildReport(this.owner.context);
            if (localJSONObject != null)
                JsonCache.reportArrayWithCallback(this.owner.context, new JSONArray().put(localJSONObject), this);
            this.owner.releaseLock();
        }
        else
            Logger.debug(strings[0], strings[2]);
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
                key = 33;
                break;
            case 1:
                key = 28;
                break;
            case 2:
                key = 55;
                break;
            case 3:
                key = 1;
                break;
            default:
                key = 97;
                break;
            }
            chars[index] = (char) (key ^ chars[index]);
            index++;
        }
        while (index < length);
        return new String(chars).intern();
    }

    static
    {
        String[] encoded = { "", "", "", "" };
        String[] decoded = new String[4];
        for (int i = 0; i < encoded.length; i++)
            decoded[i] = decode(encoded[i]);
        strings = decoded;
    }
}
