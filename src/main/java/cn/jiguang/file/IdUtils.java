/*
 * Thin wrappers that pass network-name and app-key lookups to DeviceHelper, plus a mapping from
 * TelephonyManager network types to generation labels.
 */
package cn.jiguang.file;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 网络和应用标识
 */
public class IdUtils {

    /** 当前网络的标识，网络换了它就变 */
    public static String getNetworkTag(Context context) {
        return DeviceHelper.getNetworkTypeName(context);
    }

    /** 移动网络类型归为 2G/3G/4G/5G */
    public static String getAccessType(Context context, int networkType) {
        // Only the listed 2G types, LTE and NR are named explicitly. UNKNOWN yields an empty
        // string, and every other type falls to the default 3G.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return "";
            default:
                return "3G";
        }
    }

    public static String getAppKey(Context context) {
        return DeviceHelper.getAppKey(context);
    }
}
