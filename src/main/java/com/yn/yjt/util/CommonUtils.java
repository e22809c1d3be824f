/*
 * Checks whether an app with a given package name is installed by asking the package manager for
 * its info.
 */
package com.yn.yjt.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 通用工具类
 */
public class CommonUtils {

    /** 判断手机是否安装了指定包名的应用 */
    public static boolean isSpecialApplInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
