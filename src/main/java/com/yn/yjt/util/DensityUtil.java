/*
 * Converts a dp value to whole pixels using the screen density.
 */
package com.yn.yjt.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtil {

    /** dp转px */
    public static int dip2px(Context context, double dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
