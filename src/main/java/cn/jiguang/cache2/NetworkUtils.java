/*
 * Static helpers that describe the network as strings: a type name from DeviceHelper and the
 * current Wi-Fi connection.
 */
package cn.jiguang.cache2;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import cn.jiguang.file.DeviceHelper;

/**
 * 注册包里的网络信息
 */
public class NetworkUtils {

    /** 网络类型 */
    public static String getNetworkInfo(Context context) {
        return DeviceHelper.getNetworkTypeName(context);
    }

    /** 连着的 Wi-Fi：SSID 和 BSSID */
    public static String getWifiInfo(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            // A null BSSID means no access point is associated, so an empty string is returned
            // rather than partial text.
            if (info == null || info.getBSSID() == null) {
                return "";
            }
            // SSID as the platform returns it, then one space, then the BSSID.
            return info.getSSID() + " " + info.getBSSID();
        } catch (Exception e) {
            // Any failure, such as a missing service or a SecurityException, gives an empty
            // string.
            return "";
        }
    }
}
