/*
 * A Handler bound to the Looper passed in turns each Message into work on the owning
 * ServiceManager and the shared singletons (DeviceInfo, RequestCache, CacheHelper) by switching on
 * its what code. A message whose Bundle names a different app key skips that switch and goes to
 * ExtraInfoFiller instead. Some codes post delayed messages back to this same handler, so connect
 * and stop requests are queued and can be cancelled before they run. Log tags, log text and Bundle
 * keys all come from the static string table, which class initialisation fills before any message
 * is handled.
 */
package cn.jiguang.core.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.jiguang.analytics.report.ReportSender;
import cn.jiguang.core.CoreConfig;
import cn.jiguang.core.cache2.CacheHelper;
import cn.jiguang.cache2.ExtraInfoFiller;
import cn.jiguang.cache2.RegisterHelper;
import cn.jiguang.device.DeviceInfo;
import cn.jiguang.file.StringUtils2;
import cn.jiguang.log.Logger;

final class ServiceHandler extends Handler {
    /**
     * Holds fifteen entries, used as log tags, log text and Bundle keys; each slot's meaning comes
     * only from the order the static block fills it, so moving an entry changes what every
     * strings[n] reads.
     */
    private static final String[] strings;

    // Builds the string table by XOR-decoding each entry with a five-byte key.
    static {
        String[] ret = new String[15];
        int stringIndex = 0;
        String decrypted = "";
        // Starting at -1 sends the first result through the default case into slot 0; each later
        // case writes its slot and moves both counters on by one, so slots fill in order 0 to 14.
        int index = -1;
        label_1: while (true) {
            char[] arr = decrypted.toCharArray();
            int length = arr.length;
            int charIndex = 0;
            // Strings longer than one character check the length before the first XOR step; the
            // loop then alternates one length check with one character step until every character
            // is done.
            int skip = length <= 1 ? 0 : 1;
            while (true) {
                if (skip == 0) {
                    int pos = charIndex;
                    char[] chars = arr;
                    while (true) {
                        char c = chars[charIndex];
                        int key;
                        // The key cycles on position mod 5, so position 5 wraps back to the same
                        // key as position 0.
                        switch (pos % 5) {
                            case 0:
                                key = 1;
                                break;
                            case 1:
                                key = 41;
                                break;
                            case 2:
                                key = 55;
                                break;
                            case 3:
                                key = 43;
                                break;
                            default:
                                key = 8;
                                break;
                        }
                        chars[charIndex] = (char) (key ^ c);
                        // Only one character is changed per pass; the break returns to the length
                        // check above, which decides whether another pass is needed.
                        charIndex = pos + 1;
                        if (length != 0) {
                            break;
                        }
                        chars = arr;
                        pos = charIndex;
                        charIndex = length;
                    }
                    skip = 1;
                    continue;
                }
                if (length <= charIndex) {
                    // Runs once charIndex reaches the length, so the whole buffer has been XORed
                    // before it becomes a string.
                    String s = new String(arr).intern();
                    switch (index) {
                        case 0:
                            ret[stringIndex] = s;
                            stringIndex = 2;
                            decrypted = "";
                            index = 1;
                            continue label_1;
                        case 1:
                            ret[stringIndex] = s;
                            stringIndex = 3;
                            decrypted = "";
                            index = 2;
                            continue label_1;
                        case 2:
                            ret[stringIndex] = s;
                            stringIndex = 4;
                            decrypted = "";
                            index = 3;
                            continue label_1;
                        case 3:
                            ret[stringIndex] = s;
                            stringIndex = 5;
                            decrypted = "";
                            index = 4;
                            continue label_1;
                        case 4:
                            ret[stringIndex] = s;
                            stringIndex = 6;
                            decrypted = "";
                            index = 5;
                            continue label_1;
                        case 5:
                            ret[stringIndex] = s;
                            stringIndex = 7;
                            decrypted = "";
                            index = 6;
                            continue label_1;
                        case 6:
                            ret[stringIndex] = s;
                            stringIndex = 8;
                            decrypted = "";
                            index = 7;
                            continue label_1;
                        case 7:
                            ret[stringIndex] = s;
                            stringIndex = 9;
                            decrypted = "";
                            index = 8;
                            continue label_1;
                        case 8:
                            ret[stringIndex] = s;
                            stringIndex = 10;
                            decrypted = "";
                            index = 9;
                            continue label_1;
                        case 9:
                            ret[stringIndex] = s;
                            stringIndex = 11;
                            decrypted = "";
                            index = 10;
                            continue label_1;
                        case 10:
                            ret[stringIndex] = s;
                            stringIndex = 12;
                            decrypted = "";
                            index = 11;
                            continue label_1;
                        case 11:
                            ret[stringIndex] = s;
                            stringIndex = 13;
                            decrypted = "";
                            index = 12;
                            continue label_1;
                        case 12:
                            ret[stringIndex] = s;
                            stringIndex = 14;
                            decrypted = "";
                            index = 13;
                            continue label_1;
                        case 13:
                            ret[stringIndex] = s;
                            // The static field is assigned only here, after all fifteen slots are
                            // written.
                            strings = ret;
                            break label_1;
                        default:
                            ret[stringIndex] = s;
                            stringIndex = 1;
                            decrypted = "";
                            index = 0;
                            continue label_1;
                    }
                }
                skip = 0;
            }
        }
    }

    /**
     * Every case except the buffered-request ones reads this manager's context or calls its
     * methods, so it must be set before messages arrive.
     */
    final ServiceManager manager;

    /**
     * The Looper decides which thread runs handleMessage, so all cases below run one at a time on
     * that thread.
     */
    public ServiceHandler(ServiceManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message m) {
        super.handleMessage(m);
        // Logs each message before the app key is checked, including those handed to
        // ExtraInfoFiller.
        Logger.debug(strings[7], new StringBuilder(strings[9]).append(m.toString()).toString());
        try {
            // Stays "" when the Bundle lacks the key entry, which sends the message through the
            // switch below; Bundle.getString gives null for a missing key.
            String appKey = "";
            Bundle data = m.getData();
            if (data != null) {
                appKey = data.getString(strings[11]);
            }

            // Messages for another app key are handed on; the rest are handled here.
            if (StringUtils2.isEmpty(appKey) || appKey.equals(CoreConfig.appKey)) {
                switch (m.what) {
                    case 1001:
                        Logger.info(strings[7], strings[14]);
                        // Device info is collected before registering so the registration call
                        // runs after the data is gathered.
                        DeviceInfo.getInstance().collectDeviceInfo(this.manager.context.getApplicationContext());
                        RegisterHelper.register(this.manager.context, ServiceConfig.registerMode);
                        break;
                    case 1002:
                        ReportSender.send(this.manager.context);
                        break;
                    case 1003:
                        this.manager.reconnect();
                        break;
                    case 1004:
                        // Codes 1004 and 1005 call the same manager method and differ only in the
                        // boolean passed.
                        ServiceManager.access$5700(this.manager, true);
                        break;
                    case 1005:
                        ServiceManager.access$5700(this.manager, false);
                        break;
                    case 1006:
                        // Clearing pending 1011 and 1010 first collapses bursts: 1006 sent at 0,
                        // 1000 and 2000 ms yields one connect at 5000 ms, and a stop queued by
                        // 1007 but not yet run is cancelled.
                        this.removeMessages(1011);
                        this.removeMessages(1010);
                        this.sendEmptyMessageDelayed(1011, 3000);
                        break;
                    case 1007:
                        // Earlier pending 1010 messages are not removed, so two 1007 messages give
                        // two stop calls, each 200 ms after its own request.
                        this.sendEmptyMessageDelayed(1010, 200);
                        break;
                    case 1010:
                        // The connection may not exist yet, for example when stop is requested
                        // before any connect has run.
                        if (this.manager.connection != null) {
                            this.manager.connection.stop();
                        }
                        break;
                    case 1011:
                        this.manager.connect();
                        break;
                    case 1022:
                        ServiceManager.access$6700(this.manager);
                        break;
                    case 1031:
                        DeviceInfo.getInstance().collectDeviceInfo(this.manager.context.getApplicationContext());
                        break;
                    case 1032:
                        CacheHelper.getInstance().load(this.manager.context);
                        break;
                    case 7301:
                        // Codes 7301 to 7306 all read the same long entry; Bundle.getLong returns
                        // 0 when it is absent, so 0 is passed on.
                        ServiceManager.access$6600(this.manager, m.getData().getLong(strings[3]));
                        break;
                    case 7303:
                        ServiceManager.access$6800(this.manager, m.getData().getLong(strings[3]));
                        break;
                    case 7304:
                        ServiceManager.access$5500(this.manager, m.getData().getLong(strings[3]));
                        break;
                    case 7306:
                        // Only this code also passes arg2 from the message.
                        ServiceManager.access$5600(this.manager, m.getData().getLong(strings[3]), m.arg2);
                        break;
                    case 7307:
                        // Clears the shared running flag that other code reads through
                        // ServiceStatus.
                        ServiceStatus.running.set(false);
                        break;
                    case 7401: {
                        Bundle cacheBundle = m.getData();
                        if (cacheBundle == null) {
                            Logger.error(strings[7], strings[10]);
                        } else {
                            // A missing int entry reads as 0 and a missing byte array as null;
                            // both go to RequestCache unchanged.
                            int size = cacheBundle.getInt(strings[2]);
                            byte[] cmkey = cacheBundle.getByteArray(strings[0]);
                            String cacheAppkey = cacheBundle.getString(strings[8]);
                            RequestCache.getInstance().sendRequest(cmkey, cacheAppkey, size);
                        }
                        break;
                    } case 7402: {
                        Bundle cacheBundle1 = m.getData();
                        if (cacheBundle1 == null) {
                            Logger.error(strings[7], strings[4]);
                        } else {
                            String cacheAppkey = cacheBundle1.getString(strings[8]);
                            // m.obj is passed as is, whatever its type, together with the long
                            // entry and app key.
                            RequestCache.getInstance().onResponse(m.getData().getLong(strings[3]), cacheAppkey, m.obj);
                        }
                        break;
                    } case 7403:
                        if (m.obj == null) {
                            Logger.warn(strings[7], strings[13]);
                        } else if (m.obj instanceof CachedRequest) {
                            RequestCache.getInstance().resend((CachedRequest) m.obj);
                        } else {
                            Logger.warn(strings[7], strings[5]);
                        }
                        break;
                    case 7404:
                        if (m.obj == null) {
                            Logger.warn(strings[7], strings[6]);
                        } else if (m.obj instanceof CachedRequest) {
                            // Same type check as 7403, but the request is reported as timed out
                            // instead of resent.
                            RequestCache.getInstance().onTimeout((CachedRequest) m.obj);
                        } else {
                            Logger.warn(strings[7], strings[1]);
                        }
                        break;
                    default:
                        // Any unlisted code is logged with its numeric what and otherwise ignored.
                        Logger.warn(strings[7], new StringBuilder(strings[12]).append(m.what).toString());
                        break;
                }
            } else {
                // init is called before fill each time a message for another app key arrives.
                ExtraInfoFiller.init();
                ExtraInfoFiller.fill(this.manager.context, appKey, data);
            }
        } catch (Exception e) {
        }
    }
}
