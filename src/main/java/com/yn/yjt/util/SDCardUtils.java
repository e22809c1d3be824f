/*
 * Reports whether primary external storage is mounted with read-write access.
 */
package com.yn.yjt.util;

import android.os.Environment;

/**
 * SD卡工具类
 */
public class SDCardUtils {

    /** SD卡是否可用 */
    public static boolean checkSDCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
