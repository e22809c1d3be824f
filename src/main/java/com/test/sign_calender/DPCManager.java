/*
 * Process-wide store of marked dates that the calendar view queries day by day. setDecorBG turns
 * each input into a year-month-day key without zero padding, so 2016-11-09 and 2016-11-9 both
 * become 2016-11-9. isDecorBG builds the same key for the lookup.
 */
package com.test.sign_calender;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 日历数据管理：保存要标记（已签到）的日期
 */
public class DPCManager {

    private static DPCManager sManager;
    /** 已标记的日期，格式 年-月-日（不补零） */
    private final Set<String> DATE_CACHE = new HashSet<String>();

    private DPCManager() {
    }

    public static DPCManager getInstance() {
        if (sManager == null) {
            sManager = new DPCManager();
        }
        return sManager;
    }

    /**
     * 清除已标记的日期
     */
    public void clearnDATE_CACHE() {
        DATE_CACHE.clear();
    }

    /**
     * 标记日期
     *
     * @param dates 日期列表，如 2016-11-9 或 2016-11-09（可带时间）
     */
    public void setDecorBG(List<String> dates) {
        for (String date : dates) {
            if (date == null) {
                continue;
            }
            // Splits on any run of non-digits, so "2016/11/09 10:00" gives 2016, 11, 09, 10, 00
            // and only the first three are used. Inputs with fewer than three parts are skipped.
            String[] parts = date.trim().split("[^0-9]+");
            if (parts.length >= 3) {
                try {
                    DATE_CACHE.add(key(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                            Integer.parseInt(parts[2])));
                } catch (NumberFormatException e) {
                    // 不是日期，跳过
                }
            }
        }
    }

    /**
     * 日期是否已标记
     */
    public boolean isDecorBG(int year, int month, int day) {
        return DATE_CACHE.contains(key(year, month, day));
    }

    private static String key(int year, int month, int day) {
        return year + "-" + month + "-" + day;
    }
}
