/*
 * Plain holder for one statistics row. CacheDatabase.readRecord fills it field by field and
 * callers read it through getters. The fields are package-private, so only code in this package
 * can set them.
 */
package cn.jiguang.core.cache;

/**
 * 连接统计的一行
 */
public class CacheRecord {
    String key;
    String appKey;
    String versionInfo;
    String ipAddress;
    String action;
    /**
     * The counters are ints because they are read with Cursor.getInt.
     */
    int triggerTotal;
    int count;
    int shortCount;
    int mediumCount;
    int longCount;
    int extraCount;

    public String getKey() { return key; }
    public String getAppKey() { return appKey; }
    public String getVersionInfo() { return versionInfo; }
    public String getIpAddress() { return ipAddress; }
    public String getAction() { return action; }
    public int getTriggerTotal() { return triggerTotal; }
    public int getCount() { return count; }
    public int getShortCount() { return shortCount; }
    public int getMediumCount() { return mediumCount; }
    public int getLongCount() { return longCount; }
    public int getExtraCount() { return extraCount; }
}
