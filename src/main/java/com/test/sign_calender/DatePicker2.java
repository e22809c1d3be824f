/*
 * Custom View that draws one month as a grid seven cells wide. A title row and a weekday row
 * starting on Sunday come first, then day numbers placed by the weekday of the 1st. Each day is
 * looked up in DPCManager; when it is marked and a DPDecor is set, its background is drawn before
 * the number. setDate repaints, while setDPDecor and the display setters only store values.
 */
package com.test.sign_calender;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

/**
 * 签到日历：显示一个月，已标记的日期由DPDecor画背景
 */
public class DatePicker2 extends View {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private int year;
    private int month;
    private DPDecor decor;
    private boolean festivalDisplay = true;
    private boolean holidayDisplay = true;
    private boolean deferredDisplay = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect cell = new Rect();

    public DatePicker2(Context context) {
        this(context, null);
    }

    public DatePicker2(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar months are 0-based, so one is added to keep month in 1-12.
        month = c.get(Calendar.MONTH) + 1;
    }

    /**
     * 设置显示的年月
     *
     * @param year  年
     * @param month 月（1-12）
     */
    public void setDate(int year, int month) {
        this.year = year;
        this.month = month;
        invalidate();
    }

    public void setDPDecor(DPDecor decor) {
        this.decor = decor;
    }

    /** 是否显示节日（本日历没有节日数据） */
    public void setFestivalDisplay(boolean display) {
        this.festivalDisplay = display;
    }

    /** 是否显示假期 */
    public void setHolidayDisplay(boolean display) {
        this.holidayDisplay = display;
    }

    /** 是否显示补休 */
    public void setDeferredDisplay(boolean display) {
        this.deferredDisplay = display;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, width 700 gives 100-pixel cells and height 800. Integer division drops
        // leftover pixels.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // 标题一行、星期一行、日期最多六行
        setMeasuredDimension(width, width / 7 * 8);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = getWidth() / 7;
        // Before layout the width can be under 7, giving a cell size of 0 and nothing to draw.
        if (size <= 0) {
            return;
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size / 3f);
        paint.setColor(Color.DKGRAY);
        canvas.drawText(year + "年" + month + "月", getWidth() / 2f, size * 0.6f, paint);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], size * i + size / 2f, size * 1.6f, paint);
        }
        Calendar c = Calendar.getInstance();
        // month - 1 converts back to Calendar's 0-based month.
        c.set(year, month - 1, 1);
        // Calendar numbers Sunday as 1, so first is the 0-based column of the 1st; a month
        // starting on Wednesday gives 3.
        int first = c.get(Calendar.DAY_OF_WEEK) - 1;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        DPCManager manager = DPCManager.getInstance();
        for (int day = 1; day <= days; day++) {
            int index = first + day - 1;
            int left = index % 7 * size;
            // Day rows start at 2, below the title and weekday rows. For example, first 3 and day
            // 5 give index 7, column 0, and top at 3 * size.
            int top = (index / 7 + 2) * size;
            cell.set(left, top, left + size, top + size);
            if (decor != null && manager.isDecorBG(year, month, day)) {
                decor.drawDecorBG(canvas, cell, paint);
            }
            paint.setColor(Color.BLACK);
            // Adding size/8 moves the baseline down so the digits look vertically centered in the
            // cell.
            canvas.drawText(String.valueOf(day), cell.centerX(), cell.centerY() + size / 8f, paint);
        }
    }
}
