package com.test.sign_calender;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 日历装饰：给已标记的日期画背景
 */
public class DPDecor {

    /**
     * 画已标记日期的背景
     *
     * @param canvas 画布
     * @param rect   日期格子
     * @param paint  画笔
     */
    public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
    }
}
