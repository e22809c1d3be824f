/*
 * Shows a message as a short-duration toast in the given context.
 */
package com.yn.yjt.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class ToastUtils {

    /** 显示短时提示 */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
